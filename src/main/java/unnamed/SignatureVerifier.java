/*
 * Checks the signing certificate of an installed package or an APK file against white list entries
 * for its package name. checkSignatureStatus reads the first signature and turns its X.509 serial
 * number into hex. It returns 2 when an entry for the package has that serial, ignoring case, and
 * 3 when entries for the package exist but none match. Otherwise it returns 0, including when
 * package info or signatures can't be read.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;

/**
 * 非法签名监测
 */
final class SignatureVerifier {

	/**
	 * Synchronized on the class, so concurrent checks run one at a time.
	 */
	public static synchronized int checkSignatureStatus(Context context, String pkgOrPath, boolean isApk) {
		int status = 0;
		PackageInfo info = null;
		if (isApk) {
			if (context != null) {
				info = context.getPackageManager().getPackageArchiveInfo(
						pkgOrPath, PackageManager.GET_SIGNATURES);
			}
		} else {
			info = PackageUtils.getPackageInfo2(context, pkgOrPath,
					PackageManager.GET_SIGNATURES);
		}
		if (info != null && info.signatures != null && info.signatures.length != 0) {
			// 根据包的证书获取证书的序列号
			String serial = certificateSerial(info.signatures[0].toByteArray());
			String pkgName = info.packageName;
			List<WhiteEntry> whiteListEntries = WhiteListDatabase.getInstance()
					.getWhiteEntries(pkgName);
			if (whiteListEntries.size() != 0) {
				String entryPkgName;
				boolean listed = false;
				// An entry counts only if its packageName equals the package's; a null serial
				// never matches, so a listed package whose certificate can't be parsed gets 3.
				for (WhiteEntry entry : whiteListEntries) {
					entryPkgName = entry.packageName;
					if (pkgName.equals(entryPkgName)) {
						listed = true;
						if (serial != null && serial.equalsIgnoreCase(entry.sign)) {
							status = 2;
							break;
						}
					}
				}
				if (status != 2 && listed) {
					status = 3;
				}
			}
		}
		return status;
	}

	/**
	 * 获取证书序列号
	 */
	private static String certificateSerial(byte[] certBytes) {
		String serial = null;
		try {
			X509Certificate certificate = (X509Certificate) CertificateFactory
					.getInstance("X.509").generateCertificate(
							new ByteArrayInputStream(certBytes));
			// Example: serial 255 becomes "ff"; any parsing failure leaves the result null.
			serial = certificate.getSerialNumber().toString(16);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serial;
	}
}
