package aero.sita.ais.sif.ui.traveldocument

import androidx.compose.foundation.layout.PaddingValuesElement
import app.ui.HT
import app.ui.JR
import o.`JR$1`
import app.ui.JU
import app.ui.Jm
import app.ui.Jt
import app.ui.Kf
import app.ui.Kk
import app.ui.Qs
import app.ui.RN
import app.ui.RY
import app.ui.Rc
import app.ui.TF
import app.ui.Uf
import app.ui.Vw
import app.ui.WC
import app.ui.WK
import o.`acl$1`
import app.ui.adn
import app.ui.agI
import app.ui.agJ
import app.ui.ajf
import app.ui.ala
import app.ui.alo
import app.ui.cx

internal class PassportMismatchTextContent(
    private val titleRes: Int,
    private val messageRes: Int
): (JU, RY, Int) -> Unit {
    override fun invoke(innerPadding: JU, composer: RY, changed: Int) {
        // If bits 0xe of changed are clear, dirty gains 4 when ai(innerPadding) is true and 2
        // otherwise. For example, changed 16 with ai false gives dirty 18, and 18 and 0x5b is 18.
        val dirty = if ((changed and 0xe) == 0) changed or (if (composer.ai(innerPadding)) 4 else 2) else changed
        if ((dirty and 0x5b) == 18 && composer.YN()) {
            composer.YM()
            return
        }
        val horizontalAlignment = WC.b.aef()
        val verticalArrangement = Jm.Ge()
        val modifier = Kf.d(JR.a(WK.b_3.j(PaddingValuesElement(innerPadding, `JR$1`(innerPadding))), alo.an(16.0f)))

        // Column layout node holding the image and the two texts
        composer.dS(-483455358)
        // An arrangement of any other type fails here with ClassCastException.
        val measurePolicy = Jt.a(verticalArrangement as Jm.m, horizontalAlignment, composer)
        composer.dS(-1323940314)
        val compositeKeyHash = composer.YH()
        val localMap = composer.YL()
        val factory = adn.a.asl()
        val skippableContent = Vw.a(-1586257396, true, `acl$1`(modifier)) as (Any?, RY, Int) -> Any?
        if (composer.YJ() !is RN<*>) {
            throw IllegalStateException("Invalid applier")
        }
        composer.YT()
        // YQ() chooses between passing factory to p() and calling YV(). The Uf.a updates below run
        // in both cases.
        if (composer.YQ()) {
            composer.p(factory)
        } else {
            composer.YV()
        }
        Uf.a(composer, measurePolicy, adn.a.asq())
        Uf.a(composer, localMap, adn.a.asp())
        val setCompositeKeyHash = adn.a.asm()
        // The key hash is written only when YQ() is true or the stored value differs from
        // compositeKeyHash.
        if (composer.YQ() || composer.YO() != compositeKeyHash) {
            composer.al(compositeKeyHash)
            composer.e(compositeKeyHash, setCompositeKeyHash)
        }
        skippableContent.invoke(TF<Any?>(composer), composer, 0)
        composer.dS(2058660585)

        // The image comes first, then a 48 gap before the title and a 24 gap before the message.
        HT.d(agI.b(2131231038, composer, 0), "Alert", null, null, null, 0.0f, null, composer, 56, 124)
        Kk.b(Kf.e(WK.b_3, alo.an(48.0f)), composer)
        val title = agJ.uK_(composer).getString(titleRes)
        val titleStyle = Qs.B(composer).Tl()
        // Title and message use the same alignment value. Only the title sets a weight and only
        // the message a colour.
        val titleWeight = ajf.c.aEH()
        Rc.d(
            title, null, 0L, 0L, null, titleWeight, null, 0L, null, ala.hk(ala.e.aHQ()), 0L, 0, false, 0, 0, null,
            titleStyle, composer, 196608, 0, 64990
        )
        Kk.b(Kf.e(WK.b_3, alo.an(24.0f)), composer)
        val message = agJ.uK_(composer).getString(messageRes)
        val messageStyle = Qs.B(composer).SZ()
        val textAlign = ala.e.aHQ()
        Rc.d(
            message, null, cx.dQ(), 0L, null, null, null, 0L, null, ala.hk(textAlign), 0L, 0, false, 0, 0, null,
            messageStyle, composer, 384, 0, 65018
        )

        // These closing calls mirror the three dS calls above in reverse order, so change them
        // together.
        composer.YC()
        composer.Yx()
        composer.YC()
        composer.YC()
    }
}
