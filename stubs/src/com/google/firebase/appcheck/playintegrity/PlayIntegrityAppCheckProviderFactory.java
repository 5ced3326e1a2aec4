// Stand-in for Firebase App Check's Play Integrity provider. Play Integrity is a device attestation
// service and is not rebuilt: the token is minted by the backend stand-in (POST /app-check/token),
// which refuses it when its data file says the device does not attest.
package com.google.firebase.appcheck.playintegrity;

import com.google.firebase.FirebaseApp;
import com.google.firebase.appcheck.AppCheckProvider;
import com.google.firebase.appcheck.AppCheckProviderFactory;
import com.google.firebase.appcheck.AppCheckToken;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import stubs.firebase.Backend;

public class PlayIntegrityAppCheckProviderFactory implements AppCheckProviderFactory {
    private static final PlayIntegrityAppCheckProviderFactory INSTANCE =
            new PlayIntegrityAppCheckProviderFactory();

    public static PlayIntegrityAppCheckProviderFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public AppCheckProvider create(FirebaseApp app) {
        return () -> Backend.run(() -> {
            JsonObject reply = JsonParser.parseString(Backend.call("POST", "/app-check/token"))
                    .getAsJsonObject();
            String token = reply.get("token").getAsString();
            long expireTimeMillis = reply.get("expireTimeMillis").getAsLong();
            return new AppCheckToken() {
                @Override
                public String getToken() {
                    return token;
                }

                @Override
                public long getExpireTimeMillis() {
                    return expireTimeMillis;
                }
            };
        });
    }
}
