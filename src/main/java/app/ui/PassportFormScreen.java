/*
 * Builds one passport screen from a ContentItem, top to bottom: an optional photo, then labelled
 * fields, with date of birth and sex, and date of issue and expiry, placed as pairs in two-cell
 * rows. Any null field is shown as an empty string. Every UI call goes through the RY obtained at
 * the start, in a fixed order of opening and closing calls that must stay balanced. At the end, if
 * YF() returns a scope, an UpdateBlock is registered that calls showPassportForm again with the
 * same item and adjusted flags.
 */
package app.ui;

import android.graphics.Bitmap;

import androidx.compose.foundation.layout.PaddingElement;

import app.ui.HT;
import app.ui.Hp;
import app.ui.JR$2;
import app.ui.Jm;
import app.ui.Jt;
import app.ui.Kb;
import app.ui.Kc;
import app.ui.Ke;
import app.ui.Kf;
import app.ui.Kk;
import app.ui.RN;
import app.ui.RY;
import app.ui.Sh;
import app.ui.TF;
import app.ui.Tz;
import app.ui.Uf;
import app.ui.Vw;
import app.ui.WC;
import app.ui.WK;
import app.ui.YE;
import app.ui.YT;
import app.ui.Ym;
import app.ui.Zf;
import o.acl$1;
import app.ui.acu;
import app.ui.adn;
import app.ui.alo;
import app.ui.beR;
import app.ui.bgM;
import app.ui.bgU;
import app.ui.bhC;
import app.ui.bhb;
import app.ui.bhj;
import app.ui.bhy;

public final class PassportFormScreen {

    /**
     * Shows the passport data: the photo, then a label and a value for each field.
     */
    public static final void showPassportForm(ContentItem contentItem, RY composer, int changed) {
        // The RY returned by dU, not the composer parameter, receives every later call, including
        // the YF() lookup at the end.
        RY currentComposer = composer.dU(-228740174);
        WK columnModifier = Kf.d((WK) WK.b_3);
        // Padding is 16 on start, top and end and 80 at the bottom, the same 80 that the final
        // spacer uses.
        float paddingStart = alo.an(16.0F);
        float paddingTop = alo.an(16.0F);
        float paddingEnd = alo.an(16.0F);
        float paddingBottom = alo.an(80.0F);
        // JR$2 gets the same four values as the PaddingElement below, so a change to one set must
        // be made to the other.
        bgU inspectorInfo = (bgU) new JR$2(paddingStart, paddingTop, paddingEnd, paddingBottom);
        WK paddedModifier = columnModifier.j((WK) new PaddingElement(paddingStart, paddingTop, paddingEnd, paddingBottom, false, inspectorInfo, null));
        // scrollModifier, which wraps the padded modifier, is the one handed to acl$1 for the
        // column content; columnModifier and paddedModifier are not used after this.
        WK scrollModifier = Hp.c(paddedModifier, YE.e.aiq(), Zf.ajn());
        // The steps from here to the invoke call repeat for each of the four rows below; only the
        // layout call changes, from Jt.a with Jm.Gj() here to Kb.a with Jm.Gm() there.
        currentComposer.dS(-483455358);
        acu columnPolicy = Jt.a(Jm.Gj(), WC.b.aek(), currentComposer);
        currentComposer.dS(-1323940314);
        // The key hash and locals are read before the applier check and before YT(), and are used
        // only inside this block.
        int columnKeyHash = currentComposer.YH();
        Sh columnLocals = currentComposer.YL();
        bgM<adn> columnFactory = adn.a.asl();
        // Vw.a gets the same key and true flag here and in every row; only the modifier given to
        // acl$1 differs.
        bhj<Object, RY, Integer, Object> columnContent = (bhj) Vw.a(-1586257396, true, new acl$1(scrollModifier));
        // Each block throws IllegalStateException when YJ() is not an RN, so this screen can only
        // run on a composer whose YJ() returns an RN.
        if (!(currentComposer.YJ() instanceof RN)) {
            throw new IllegalStateException("Invalid applier".toString());
        }
        currentComposer.YT();
        // When YQ() is true the factory goes to p, otherwise YV is called; YQ() is queried again
        // before the key hash is written.
        if (currentComposer.YQ()) {
            currentComposer.p(columnFactory);
        } else {
            currentComposer.YV();
        }
        // The policy and the locals are passed to Uf.a with their own adn.a targets, in the same
        // order in every block.
        Uf.a(currentComposer, columnPolicy, adn.a.asq());
        Uf.a(currentComposer, columnLocals, adn.a.asp());
        bhb columnSetKeyHash = adn.a.asm();
        // al and e run whenever YQ() is true; otherwise they run only when bhy.v returns false for
        // YO() and the new key hash, so a repeated hash skips them.
        if (currentComposer.YQ() || !bhy.v(currentComposer.YO(), columnKeyHash)) {
            currentComposer.al(columnKeyHash);
            currentComposer.e(columnKeyHash, columnSetKeyHash);
        }
        // The column content is invoked before any field is added, with a new TF wrapping the same
        // composer.
        columnContent.invoke(new TF<>(currentComposer), currentComposer, 0);
        currentComposer.dS(2058660585);
        // A null photo leaves photoPainter null; otherwise the Bitmap is wrapped in an Ym and used
        // as a YT.
        Bitmap photo = contentItem.getPhoto();
        YT photoPainter;
        if (photo != null) {
            photoPainter = (YT) new Ym(photo);
        } else {
            photoPainter = null;
        }
        // This dS and the YC after the if run whether or not there is a photo, so only the HT.d
        // call depends on it and the call sequence is the same in both cases.
        currentComposer.dS(900915910);
        if (photoPainter != null) {
            HT.d(photoPainter, "", null, null, null, 0.0F, 0, currentComposer, 56, 252);
        }
        currentComposer.YC();
        // Each full-width field is a label, its value and a spacer of 16 built from Kf.e over
        // Kf.c; nationality, family name and given name follow one after another.
        Kk.b(Kf.c(Kf.e((WK) WK.b_3, alo.an(16.0F))), currentComposer);
        // Calls that pass null as the modifier end with 2 for LabelComposables.label and 4 for
        // StatusBanner.text, while cells that pass a modifier end with 0; new fields should keep
        // that pairing.
        LabelComposables.label("Nationality", null, currentComposer, 6, 2);
        // Replacing null with an empty string means StatusBanner.text always gets a string from
        // this screen and each label still has a value line under it.
        StatusBanner.text(contentItem.nationality == null ? "" : contentItem.nationality, false, null, currentComposer, 48, 4);
        Kk.b(Kf.c(Kf.e((WK) WK.b_3, alo.an(16.0F))), currentComposer);
        LabelComposables.label("Family name", null, currentComposer, 6, 2);
        StatusBanner.text(contentItem.familyName == null ? "" : contentItem.familyName, false, null, currentComposer, 48, 4);
        Kk.b(Kf.c(Kf.e((WK) WK.b_3, alo.an(16.0F))), currentComposer);
        LabelComposables.label("Given name", null, currentComposer, 6, 2);
        StatusBanner.text(contentItem.givenName == null ? "" : contentItem.givenName, false, null, currentComposer, 48, 4);
        Kk.b(Kf.c(Kf.e((WK) WK.b_3, alo.an(16.0F))), currentComposer);
        // Row of labels: date of birth and sex
        WK rowModifier1 = Kf.c((WK) WK.b_3);
        // Each row repeats the column steps with Kb.a, Jm.Gm() and WC.b.aei(), reading its own key
        // hash, locals and factory from the composer.
        currentComposer.dS(693286680);
        acu rowPolicy1 = Kb.a(Jm.Gm(), WC.b.aei(), currentComposer);
        currentComposer.dS(-1323940314);
        int rowKeyHash1 = currentComposer.YH();
        Sh rowLocals1 = currentComposer.YL();
        bgM<adn> rowFactory1 = adn.a.asl();
        bhj<Object, RY, Integer, Object> rowContent1 = (bhj) Vw.a(-1586257396, true, new acl$1(rowModifier1));
        if (!(currentComposer.YJ() instanceof RN)) {
            throw new IllegalStateException("Invalid applier".toString());
        }
        currentComposer.YT();
        if (currentComposer.YQ()) {
            currentComposer.p(rowFactory1);
        } else {
            currentComposer.YV();
        }
        Uf.a(currentComposer, rowPolicy1, adn.a.asq());
        Uf.a(currentComposer, rowLocals1, adn.a.asp());
        bhb rowSetKeyHash1 = adn.a.asm();
        if (currentComposer.YQ() || !bhy.v(currentComposer.YO(), rowKeyHash1)) {
            currentComposer.al(rowKeyHash1);
            currentComposer.e(rowKeyHash1, rowSetKeyHash1);
        }
        rowContent1.invoke(new TF<>(currentComposer), currentComposer, 0);
        currentComposer.dS(2058660585);
        Ke rowScope1 = (Ke) Kc.INSTANCE;
        // Both cells take Ke.b on rowScope1 with the same 1.0F, so they get identical arguments,
        // with a 16 spacer from Kf.i between them.
        LabelComposables.label("Date of birth", Ke.b(rowScope1, (WK) WK.b_3, 1.0F), currentComposer, 6, 0);
        Kk.b(Kf.b(Kf.i((WK) WK.b_3, alo.an(16.0F))), currentComposer);
        LabelComposables.label("Sex", Ke.b(rowScope1, (WK) WK.b_3, 1.0F), currentComposer, 6, 0);
        // These four calls end the row: three YC for the three dS calls since the row opened and
        // one Yx for its YT. Across the method there are 16 dS and 16 YC, and 5 YT and 5 Yx, so
        // any block added or removed must keep this count.
        currentComposer.YC();
        currentComposer.Yx();
        currentComposer.YC();
        currentComposer.YC();
        // Row of values: date of birth and sex
        WK rowModifier2 = Kf.c((WK) WK.b_3);
        currentComposer.dS(693286680);
        acu rowPolicy2 = Kb.a(Jm.Gm(), WC.b.aei(), currentComposer);
        currentComposer.dS(-1323940314);
        int rowKeyHash2 = currentComposer.YH();
        Sh rowLocals2 = currentComposer.YL();
        bgM<adn> rowFactory2 = adn.a.asl();
        bhj<Object, RY, Integer, Object> rowContent2 = (bhj) Vw.a(-1586257396, true, new acl$1(rowModifier2));
        if (!(currentComposer.YJ() instanceof RN)) {
            throw new IllegalStateException("Invalid applier".toString());
        }
        currentComposer.YT();
        if (currentComposer.YQ()) {
            currentComposer.p(rowFactory2);
        } else {
            currentComposer.YV();
        }
        Uf.a(currentComposer, rowPolicy2, adn.a.asq());
        Uf.a(currentComposer, rowLocals2, adn.a.asp());
        bhb rowSetKeyHash2 = adn.a.asm();
        if (currentComposer.YQ() || !bhy.v(currentComposer.YO(), rowKeyHash2)) {
            currentComposer.al(rowKeyHash2);
            currentComposer.e(rowKeyHash2, rowSetKeyHash2);
        }
        rowContent2.invoke(new TF<>(currentComposer), currentComposer, 0);
        currentComposer.dS(2058660585);
        Ke rowScope2 = (Ke) Kc.INSTANCE;
        String dateOfBirth = contentItem.dateOfBirth;
        // The value row uses the same Kb.a arguments, Ke.b cells and spacer as the label row
        // above, so dateOfBirth lands in the first cell under "Date of birth" and sex in the
        // second under "Sex".
        StatusBanner.text(dateOfBirth == null ? "" : dateOfBirth, false, Ke.b(rowScope2, (WK) WK.b_3, 1.0F), currentComposer, 48, 0);
        Kk.b(Kf.b(Kf.i((WK) WK.b_3, alo.an(16.0F))), currentComposer);
        String sex = contentItem.sex;
        StatusBanner.text(sex == null ? "" : sex, false, Ke.b(rowScope2, (WK) WK.b_3, 1.0F), currentComposer, 48, 0);
        currentComposer.YC();
        currentComposer.Yx();
        currentComposer.YC();
        currentComposer.YC();
        Kk.b(Kf.c(Kf.e((WK) WK.b_3, alo.an(16.0F))), currentComposer);
        // Passport number sits between the two paired rows and uses the full-width pattern again.
        LabelComposables.label("Passport number", null, currentComposer, 6, 2);
        StatusBanner.text(contentItem.passportNumber == null ? "" : contentItem.passportNumber, false, null, currentComposer, 48, 4);
        Kk.b(Kf.c(Kf.e((WK) WK.b_3, alo.an(16.0F))), currentComposer);
        // Row of labels: date of issue and date of expiry
        WK rowModifier3 = Kf.c((WK) WK.b_3);
        currentComposer.dS(693286680);
        acu rowPolicy3 = Kb.a(Jm.Gm(), WC.b.aei(), currentComposer);
        currentComposer.dS(-1323940314);
        int rowKeyHash3 = currentComposer.YH();
        Sh rowLocals3 = currentComposer.YL();
        bgM<adn> rowFactory3 = adn.a.asl();
        bhj<Object, RY, Integer, Object> rowContent3 = (bhj) Vw.a(-1586257396, true, new acl$1(rowModifier3));
        if (!(currentComposer.YJ() instanceof RN)) {
            throw new IllegalStateException("Invalid applier".toString());
        }
        currentComposer.YT();
        if (currentComposer.YQ()) {
            currentComposer.p(rowFactory3);
        } else {
            currentComposer.YV();
        }
        Uf.a(currentComposer, rowPolicy3, adn.a.asq());
        Uf.a(currentComposer, rowLocals3, adn.a.asp());
        bhb rowSetKeyHash3 = adn.a.asm();
        if (currentComposer.YQ() || !bhy.v(currentComposer.YO(), rowKeyHash3)) {
            currentComposer.al(rowKeyHash3);
            currentComposer.e(rowKeyHash3, rowSetKeyHash3);
        }
        rowContent3.invoke(new TF<>(currentComposer), currentComposer, 0);
        currentComposer.dS(2058660585);
        Ke rowScope3 = (Ke) Kc.INSTANCE;
        // Issue comes before expiry here and in the value row below; reordering one row without
        // the other puts each value under the wrong label.
        LabelComposables.label("Date of issue", Ke.b(rowScope3, (WK) WK.b_3, 1.0F), currentComposer, 6, 0);
        Kk.b(Kf.b(Kf.i((WK) WK.b_3, alo.an(16.0F))), currentComposer);
        LabelComposables.label("Date of expiry", Ke.b(rowScope3, (WK) WK.b_3, 1.0F), currentComposer, 6, 0);
        currentComposer.YC();
        currentComposer.Yx();
        currentComposer.YC();
        currentComposer.YC();
        // Row of values: date of issue and date of expiry
        WK rowModifier4 = Kf.c((WK) WK.b_3);
        currentComposer.dS(693286680);
        acu rowPolicy4 = Kb.a(Jm.Gm(), WC.b.aei(), currentComposer);
        currentComposer.dS(-1323940314);
        int rowKeyHash4 = currentComposer.YH();
        Sh rowLocals4 = currentComposer.YL();
        bgM<adn> rowFactory4 = adn.a.asl();
        bhj<Object, RY, Integer, Object> rowContent4 = (bhj) Vw.a(-1586257396, true, new acl$1(rowModifier4));
        if (!(currentComposer.YJ() instanceof RN)) {
            throw new IllegalStateException("Invalid applier".toString());
        }
        currentComposer.YT();
        if (currentComposer.YQ()) {
            currentComposer.p(rowFactory4);
        } else {
            currentComposer.YV();
        }
        Uf.a(currentComposer, rowPolicy4, adn.a.asq());
        Uf.a(currentComposer, rowLocals4, adn.a.asp());
        bhb rowSetKeyHash4 = adn.a.asm();
        if (currentComposer.YQ() || !bhy.v(currentComposer.YO(), rowKeyHash4)) {
            currentComposer.al(rowKeyHash4);
            currentComposer.e(rowKeyHash4, rowSetKeyHash4);
        }
        rowContent4.invoke(new TF<>(currentComposer), currentComposer, 0);
        currentComposer.dS(2058660585);
        Ke rowScope4 = (Ke) Kc.INSTANCE;
        String dateOfIssue = contentItem.dateOfIssue;
        // As in the other value row, each date is copied to a local and shown as an empty string
        // when null.
        StatusBanner.text(dateOfIssue == null ? "" : dateOfIssue, false, Ke.b(rowScope4, (WK) WK.b_3, 1.0F), currentComposer, 48, 0);
        Kk.b(Kf.b(Kf.i((WK) WK.b_3, alo.an(16.0F))), currentComposer);
        String dateOfExpiry = contentItem.dateOfExpiry;
        StatusBanner.text(dateOfExpiry == null ? "" : dateOfExpiry, false, Ke.b(rowScope4, (WK) WK.b_3, 1.0F), currentComposer, 48, 0);
        currentComposer.YC();
        currentComposer.Yx();
        currentComposer.YC();
        currentComposer.YC();
        Kk.b(Kf.c(Kf.e((WK) WK.b_3, alo.an(16.0F))), currentComposer);
        LabelComposables.label("Country of issue", null, currentComposer, 6, 2);
        // Country of issue is the last field; nothing is added after the spacer that follows it.
        StatusBanner.text(contentItem.countryOfIssue == null ? "" : contentItem.countryOfIssue, false, null, currentComposer, 48, 4);
        // The final spacer applies Kf.c before Kf.e, the reverse of the field spacers, and uses 80
        // instead of 16.
        Kk.b(Kf.e(Kf.c((WK) WK.b_3), alo.an(80.0F)), currentComposer);
        // These end the outer column opened before the photo: three YC for its three dS calls and
        // one Yx for its YT.
        currentComposer.YC();
        currentComposer.Yx();
        currentComposer.YC();
        currentComposer.YC();
        // When YF() returns null, no UpdateBlock is registered and the method simply returns.
        Tz updateScope = currentComposer.YF();
        if (updateScope != null) {
            // Runs this screen again with the caller's flags when the scope is recomposed.
            final class UpdateBlock extends bhC implements bhb {

                /**
                 * These hold the item and the changed value from the call that built this block,
                 * so the repeat call gets the same item.
                 */
                private ContentItem contentItem;
                private int changedFlags;

                @Override
                public final Object invoke(Object p1, Object p2) {
                    RY restartComposer = (RY) p1;
                    // Bit 0 is forced on and survives, because the mask 0xc9249249 keeps the
                    // lowest bit of each three-bit group; with changed 0 the repeat call receives
                    // 1.
                    int flags = changedFlags | 1;
                    // lowBits and highBits pick the middle and top bit of each three-bit group
                    // counting from bit 0. In each group the result sets the middle bit if either
                    // was set and keeps the top bit only if both were: changed 6 gives 7, while
                    // changed 4 gives flags 5, highBits 4 and a result of 1 | 2 = 3.
                    int lowBits = 0x12492492 & flags;
                    int highBits = 0x24924924 & flags;
                    PassportFormScreen.showPassportForm(contentItem, restartComposer, flags & 0xc9249249 | (highBits >> 1 | lowBits) | lowBits << 1 & highBits);
                    return beR.INSTANCE;
                }

                UpdateBlock(ContentItem contentItem, int changedFlags) {
                    super(2);
                    this.contentItem = contentItem;
                    this.changedFlags = changedFlags;
                }

            }
            // A new UpdateBlock is created on each call, holding the incoming changed value rather
            // than the flags computed inside invoke.
            updateScope.c((bhb) new UpdateBlock(contentItem, changed));
        }
    }
}
