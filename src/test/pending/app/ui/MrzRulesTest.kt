// Pending: checked in a scratch build with stand-ins for AppHolder (settable tracker) and DatabaseHolder
// (a Db with sessionDao); it compiles once those areas' classes are merged, after adapting setUp().
package app.ui

import com.ralnevio.documentreader.api.results.DocumentReaderResults
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The passport rules (checksum, expiry, age) through RuleChecker, on results of the reader stand-in. */
@RunWith(RobolectricTestRunner::class)
class MrzRulesTest {
    private val line1 = "P<UTOERIKSSON<<ANNA<MARIA<<<<<<<<<<<<<<<<<<<"

    /** TD3 line 2 with the given birth and expiry dates (YYMMDD) and correct check digits. */
    private fun line2(dob: String, expiry: String): String {
        fun cd(s: String): Int {
            val w = intArrayOf(7, 3, 1)
            return s.mapIndexed { i, c -> (if (c.isDigit()) c - '0' else if (c in 'A'..'Z') c - 'A' + 10 else 0) * w[i % 3] }.sum() % 10
        }
        val body = "L898902C3" + cd("L898902C3") + "UTO" + dob + cd(dob) + "F" + expiry + cd(expiry) + "ZE184226B<<<<<" + cd("ZE184226B<<<<<")
        return body + cd(body.substring(0, 10) + body.substring(13, 20) + body.substring(21, 43))
    }

    private fun check(mrz: String): RuleChecker.Result {
        val results = DocumentReaderResults.fromMrz(mrz, "yyyy-MM-dd", null, null, emptyMap())!!
        val item = DocumentResultMapper.buildResult(results)
        var out: RuleChecker.Result? = null
        runBlocking {
            RuleChecker.RuleCheckCollector(RuleChecker(), item, DocumentType.PASSPORT)
                .invoke(FlowCollector { out = it })
        }
        return out!!
    }

    private fun failed(result: RuleChecker.Result) =
        (result as RuleChecker.Result.AgainstRule).rulesResult.ruleResults.filter { !it.isValid }.map { it.rule.javaClass.simpleName }

    @Before
    fun setUp() {
        AppHolder.applicationContext = RuntimeEnvironment.getApplication()
        ExtrasStore.loadJson("{\"minimumAge\": 18}")
        AppHolder.tracker = RegulaDocumentReader(ScreenOptions(), IntroConfig(), listOf(
            ChecksumPassedRule(DocumentType.PASSPORT),
            DocTypeRule(DocumentType.PASSPORT),
            ConfiguredRule(ScanOptions().template),
            ValidAgeRule(DocumentType.PASSPORT),
            MinimumValueRule(),
        ))
    }

    @Test
    fun aValidPassportPassesEveryRule() {
        // Every rule passes; with no stored profile the match lookup then denies it.
        DatabaseHolder.database = object : Db() {
            override val sessionDao = object : ProfileDetailSource {
                override suspend fun loadProfileDetails() = emptyList<DocumentData>()
            }
        }
        assertTrue(check("$line1\n" + line2("740812", "351231")) is RuleChecker.Result.Denied)
    }

    @Test
    fun aWrongCheckDigitFailsTheChecksumRule() {
        val bad = line2("740812", "351231").let { it.substring(0, 19) + ((it[19] - '0' + 1) % 10) + it.substring(20) }
        assertEquals(listOf("ChecksumPassedRule"), failed(check("$line1\n$bad")))
    }

    @Test
    fun anExpiredPassportFailsTheExpiryRule() {
        assertEquals(listOf("ConfiguredRule"), failed(check("$line1\n" + line2("740812", "200101"))))
    }

    @Test
    fun aMinorFailsTheMinimumAge() {
        assertEquals(listOf("MinimumValueRule"), failed(check("$line1\n" + line2("150101", "351231"))))
    }
}
