/*
 * Loads every asset file under the given folder as a PKD certificate, taking the resource type
 * from the file extension. Each file is read fully into a byte array and wrapped in a
 * PKDCertificate. A failing file is logged and skipped, and a folder that cannot be listed or is
 * empty gives an empty list.
 */
package app.ui

import com.ralnevio.documentreader.api.enums.PKDResourceType
import com.ralnevio.documentreader.api.params.rfid.PKDCertificate
import java.io.IOException
import java.util.Locale

object PkdCertificateLoader {

	fun listCertificates(
		path: String
	): List<PKDCertificate> {
		val certificatesList = mutableListOf<PKDCertificate>()
		val assets = AppHolder.applicationContext.assets
		val certificatePaths = try {
			assets.list(path)
		} catch (e: IOException) {
			Logger.e(e)
			return certificatesList
		}
		if (certificatePaths.isNullOrEmpty()) {
			return certificatesList
		}

		for (certificatePath: String in certificatePaths) {
			// For "csca.ldif" the split gives ["csca", "ldif"], so the extension is "ldif". A name
			// with no dot yields the whole name as its extension.
			val extension = Regex("\\.").split(certificatePath).lastOrNull()
			val resourceType = if (extension != null) PKDResourceType.getType(extension
			 .lowercase(Locale.getDefault())) else 0
			try {
				val stream = assets.open("$path/$certificatePath")
				stream.use {
					val size = it.available()
					val buffer = ByteArray(size)
					// an empty buffer would make read() return 0 forever
					while (size > 0 && it.read(buffer) <= 0) {
					}
					val certificate = PKDCertificate(buffer, resourceType)
					certificatesList.add(certificate)
				}
			} catch (e: Exception) {
				Logger.e(e)
			}
		}
		return certificatesList
	}
}
