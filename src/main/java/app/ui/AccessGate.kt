/*
 * Decides whether the app may be used by chaining flows: the remote config fetch result, AppCheck
 * token presence, server reachability with clock sync, and setup status, each combination yielding
 * one Boolean in a LiveData. awaitAccess nests collect calls, so each inner flow restarts for
 * every value of the flow around it, and a false at any stage is emitted without running the later
 * stages. Before the version result is checked, initRemoteConfig builds a TokenRequest from the
 * current environment and the AppCheck flag and installs it on the shared ApiClient, so the server
 * time request runs after that setup. Companion helpers read config and report failures to
 * Crashlytics, and decode rebuilds request fields through reflectively loaded helper methods
 * cached in RuntimeLoader.methods.
 */
package app.ui

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.liveData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.internal.LinkedTreeMap
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import java.lang.reflect.Method

/**
 * アプリを利用可能な状態かを判定するクラス。
 *
 * 設定の取得結果、AppCheck、サーバー疎通、セットアップ状態を順に確認する。
 */
class AccessGate (var context:Context):Base(){

    /**
     * 利用可否の判定結果を LiveData で返す。
     */
    fun awaitAccess(): LiveData<Boolean> = liveData {
        // 設定の取得結果ごとに AppCheck の状態を確認する
        accessFlow().collect { versionResult ->
            AppCheckManager.tokenPresenceFlow(isAppCheckPassed()).asFlow().collect { appCheckResult ->
                if(!appCheckResult){
                    // With no AppCheck token, false is emitted and neither the client setup nor
                    // any later check runs for this value.
                    emit( false)
                }else{
                    // This sits before the version test, so ApiClient is reconfigured on every
                    // value where the token is present, even when versionResult is false.
                    initRemoteConfig()
                    if(!versionResult){
                        emit( false)
                    }else{
                        // The clock check runs only after the client config is installed, and each
                        // server response starts its own collection of the setup flow.
                        observeClock().collect { clockResult ->
                            if (clockResult) {
                                // Every value of the setup flow is passed on, so one successful
                                // clock check can produce several emissions.
                                checkIsSetUp().collect { exists ->
                                    emit(exists)
                                }
                            } else {
                                emit(false)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * ユーザーがそもそもセットアップ済みか
     */
    fun checkIsSetUp(): Flow<Boolean> = ProfileLauncher.createSetupFlow(context)

    companion object {

        // Read by methodName as a run of deltas, starting at the index given by its first
        // argument.
        private val lookupBytes = byteArrayOf()
        // Source of the substitution table that decode builds, with each entry passed through
        // mapChar.
        private val alphabet = charArrayOf()
        // After mapChar, its code becomes the grid width used for all row and column arithmetic in
        // decode.
        private val gridKey = '\u7039'

        /**
         * 設定から AppCheck の有効/無効を取得する。取得できなければ false。
         */
        fun isAppCheckPassed(): Boolean {
            // False is the default, so a missing key, a value that is not a map, a non-Boolean
            // "android" entry or any exception all give false.
            var passed = false
            try {
                val config = ConfigRepository.getValue(ConfigKey.APP_CHECK, ConfigRepository.mapType) as LinkedTreeMap<*, *>
                val androidEnabled = config["android"] as? Boolean
                if (androidEnabled != null) {
                    passed = androidEnabled
                }
            } catch (e: Exception) {
                try {
                    // Nested so that a failure inside Crashlytics is swallowed too and the method
                    // still returns its current result.
                    FirebaseCrashlytics.getInstance().recordException(e)
                } catch (e2: Exception) {
                }
            }
            return passed
        }

        /**
         * API クライアントの設定を初期化する。
         */
        fun initRemoteConfig() {
            // 設定から AppCheck の有効/無効を取得する
            val isAppCheckPass = isAppCheckPassed()

            // 認証トークンを提供する
            val tokenProvider = DefaultTokenProvider()

            // Used as the request logger and, through the check after setup, as
            // ApiClient.errorReporter.
            val codeProvider = SilentErrorLogger

            // AppCheck 実行時のエラーハンドラ
            val onAppCheckError: () -> Unit = {
                MainApplication.getInstance().showUnsupportedDevice()
            }
            // 対象とする API パス
            val allowedUrlPatterns = setOf(
                "/biometrics/faces/analyze",
                "/biometrics/compare",
                "",
                "/exemption/find",
                "/exemption/add",
                "/exemption/delete"
            )

            // AppCheck 設定
            val appCheckConfig = AppCheckConfig(
                isAppCheckPass,
                tokenProvider,
                onFailure = onAppCheckError,
                paths = allowedUrlPatterns
            )

            // クライアント設定を作成
            val clientConfig = InstanceHolder.current().environment.baseUrl.let {
                // The base URL comes from the current environment, and each string field comes
                // from decode with its own length and key, interned.
                TokenRequest(
                    baseUrl = it,
                    apiKey = decode(charArrayOf(), 3, 59).intern(),
                    appName = decode(charArrayOf(), 18, 30).intern(),
                    appVersion = decode(charArrayOf(), 7, 16).intern(),
                    os = decode(charArrayOf(), 11, 76).intern(),
                    osVersion = decode(charArrayOf(), 20, 39).intern(),
                    enableLog = true,
                    logger = codeProvider,
                    appCheckConfig = appCheckConfig,
                )
            }

            // Config is assigned first, then the reporter, then release is called, so release
            // always sees the new config.
            ApiClient.config = clientConfig
            // When the logger is null, the earlier errorReporter stays in place.
            clientConfig.logger?.let { ApiClient.errorReporter = it }
            ApiClient.release()
        }

        /**
         * サーバーに通信し正常な応答を返すか
         */
        private fun checkServerAccess():Flow<Boolean> = flow{
            // Each result from serverTime yields exactly one emission.
            ApiClient.serverTime().collect { result ->
                when (result) {
                    is Result2.Success -> {
                        // レスポンスの Date ヘッダーでサーバー時刻を同期する
                        var dateTimeUtils = result.value.headers["Date"]?.let { DateParser.parse(it) }
                        // A missing Date header passes null to setServerTime.
                        ServerClock.setServerTime(dateTimeUtils?.let { DateUtils.toDate(it) })
                        emit( true)
                    }

                    is Result2.ApiError -> {
                        // API errors and transport failures both give false and leave the server
                        // clock untouched.
                        emit( false)
                    }
                    is Result2.Failure -> {
                        emit( false)
                    }
                }
            }
        }

        /**
         * サーバー時刻を取得し、通信できたかを返す
         */
        fun observeClock():Flow<Boolean> = checkServerAccess()

        /**
         * 設定の取得結果をそのまま流す
         */
        fun accessFlow(): Flow<Boolean> = flow {
            // Because fetchConfig is called inside the builder, every collection starts a new
            // fetch, and its values are forwarded one to one.
            RemoteConfigLoader.fetchConfig().collect {
                emit(it)
            }
        }

        // Returns true only when VersionComparator.compare returns -1; results of 0 or 1 give
        // false. A missing agreement or version is compared as "", and any exception during
        // loading or comparing returns true.
        fun isVersionAllowed(version: DiagnosticRecord): Boolean {
            val comparisonResult = try {
                val currentVersion = AgreementStorage.loadAgreement(AgreementType.APP_USE_CONDITION)?.version ?: ""
                val acceptedVersion = version.version ?: ""
                VersionComparator.compare(currentVersion, acceptedVersion)
            } catch (e: Exception) {
                try {
                    FirebaseCrashlytics.getInstance().recordException(e)
                } catch (e2: Exception) {
                }
                return true
            }

            // バージョン比較結果が -1 の場合のみ true
            return comparisonResult == -1
        }

        /**
         * 暗号化された文字列を復号する。
         */
        private fun decode(chars: CharArray, length: Int, key: Byte): String {
            val intType = Int::class.javaPrimitiveType!!
            val objectType = Any::class.java
            val state = CipherState()
            val table = CharArray(alphabet.size) { mapChar(alphabet[it]) }
            val width = mapChar(gridKey).code
            val result = CharArray(length)
            // For odd lengths the last char has no partner and is only shifted down by key, so
            // pairs cover indices below pairEnd.
            val pairEnd: Int
            if (length % 2 != 0) {
                pairEnd = length - 1
                result[pairEnd] = chars[pairEnd] - key.toInt()
            } else {
                pairEnd = length
            }
            if (pairEnd > 1) {
                state.position = 0
                while (state.position < pairEnd) {
                    state.first = chars[state.position]
                    state.second = chars[state.position + 1]
                    // Two identical chars in a pair are each shifted down by key instead of going
                    // through the grid.
                    if (state.first == state.second) {
                        result[state.position] = state.first - key.toInt()
                        result[state.position + 1] = state.second - key.toInt()
                    } else {
                        // The helper gets the shared state and the width; the row and column
                        // fields read below come from that state object after the call.
                        val column = invokeHelper(
                            1858727408, 82, methodName(-1, 3, 0),
                            arrayOf<Class<*>>(
                                objectType, objectType, intType, objectType, objectType, intType, objectType,
                                objectType, intType, objectType, objectType, intType, objectType
                            ),
                            arrayOf<Any>(
                                state, state, width, state, state, width, state,
                                state, width, state, state, width, state
                            )
                        ) as Int
                        // Same column: the first index comes from a second helper call, and the
                        // second is secondRow * width + secondColumn.
                        if (column == state.secondColumn) {
                            val firstIndex = invokeHelper(
                                -449747213, 112, methodName(-1, 5, 0),
                                arrayOf<Class<*>>(
                                    objectType, objectType, intType, intType, objectType, objectType,
                                    intType, intType, objectType, intType, objectType
                                ),
                                arrayOf<Any>(
                                    state, state, width, width, state, state,
                                    width, width, state, width, state
                                )
                            ) as Int
                            val secondIndex = state.secondRow * width + state.secondColumn
                            result[state.position] = table[firstIndex]
                            result[state.position + 1] = table[secondIndex]
                        } else if (state.firstRow == state.secondRow) {
                            // Same row: both columns move one step left with wraparound, e.g. with
                            // width 5 column 0 becomes (0 + 5 - 1) % 5 = 4.
                            state.firstColumn = (state.firstColumn + width - 1) % width
                            state.secondColumn = (state.secondColumn + width - 1) % width
                            val firstIndex = state.firstRow * width + state.firstColumn
                            val secondIndex = state.secondRow * width + state.secondColumn
                            result[state.position] = table[firstIndex]
                            result[state.position + 1] = table[secondIndex]
                        } else {
                            // Otherwise the rows are kept and the columns swapped, so the first
                            // char takes firstRow with secondColumn.
                            val firstIndex = state.firstRow * width + state.secondColumn
                            val secondIndex = state.secondRow * width + state.firstColumn
                            result[state.position] = table[firstIndex]
                            result[state.position + 1] = table[secondIndex]
                        }
                    }
                    state.position += 2
                }
            }
            // The XOR with 0x359a applies to every output char, including the ones only shifted by
            // key.
            for (i in 0 until length) {
                result[i] = (result[i].code xor 0x359a).toChar()
            }
            return String(result)
        }

        /** 実行時ヘルパーで 1 文字を変換する。 */
        private fun mapChar(c: Char): Char {
            // The code point is passed as an Int and the helper's result is cast back to Char;
            // each call goes through the invokeHelper cache.
            return invokeHelper(
                -653861756, 250, methodName(-1, 0, 0),
                arrayOf<Class<*>>(Int::class.javaPrimitiveType!!),
                arrayOf<Any>(c.code)
            ) as Char
        }

        /** 実行時ヘルパーのメソッドを一度だけ取得してキャッシュし、static 呼び出しする。 */
        private fun invokeHelper(
            cacheKey: Int,
            classOffset: Int,
            name: String,
            parameterTypes: Array<Class<*>>,
            args: Array<Any>
        ): Any? {
            try {
                // Only the first call for a cacheKey loads the owner class and looks up the public
                // method by name and parameter types; later calls reuse the stored Method.
                var method = RuntimeLoader.methods[cacheKey]
                if (method == null) {
                    val owner = RuntimeLoader.loadClass('\u0000', 5, classOffset) as Class<*>
                    method = owner.getMethod(name, *parameterTypes)
                    RuntimeLoader.methods[cacheKey] = method
                }
                // A null receiver means the helper method is called as static.
                return (method as Method).invoke(null, *args)
            } catch (e: Throwable) {
                // Reflection wraps exceptions thrown by the helper, so the cause is rethrown to
                // let callers see the original exception; anything else is rethrown as is.
                throw e.cause ?: e
            }
        }

        /** 参照用バイト列からメソッド名を組み立てる。 */
        private fun methodName(b1: Byte, b2: Byte, s: Short): String {
            // The output length is 1 - s * 4, e.g. s = -1 gives count -4, an array of 5 bytes and
            // a loop that stops when i reaches 4.
            val count = s * 4
            var index = b1 + 4
            // The first byte is b2 + 101, and each later byte subtracts the next lookupBytes entry
            // from the previous value.
            var value = b2 + 101
            val bytes = ByteArray(1 - count)
            val last = 0 - count
            var i = 0
            while (true) {
                bytes[i] = value.toByte()
                if (i == last) {
                    // Bytes are read unsigned, so a byte of -1 becomes char code 255.
                    return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xff).toChar() })
                }
                index++
                i++
                value = -lookupBytes[index] + value
            }
        }
    }
}
