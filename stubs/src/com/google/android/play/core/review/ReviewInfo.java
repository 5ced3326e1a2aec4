// Stand-in for Play In-App Review's ReviewInfo: the Play Store review service is not rebuilt; this
// is the token that requestReviewFlow hands back and launchReviewFlow takes.
package com.google.android.play.core.review;

public final class ReviewInfo {
    ReviewInfo() {
    }
}
