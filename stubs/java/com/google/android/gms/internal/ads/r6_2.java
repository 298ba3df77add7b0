// Stand-in for the mobile-ads SDK internal r6_2.
package com.google.android.gms.internal.ads;

import java.io.IOException;
import java.io.InputStream;
import java.security.CodeSigner;
import java.security.cert.CertPath;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class r6_2 {
  /**
   * Reads the signer certificates of an APK (a signed jar): one certificate chain per distinct
   * signer, in the order first met. Every entry is read in full, which is what makes JarFile
   * check its digest; a tampered entry, or an ordinary entry (not a folder, not under META-INF/)
   * that has no signer or other signers than the rest, throws SecurityException.
   *
   * @throws p6_2 when no entry carries a signer
   * @throws IOException when the file cannot be read as a jar
   */
  public static X509Certificate[][] a(String path) throws p6_2, IOException {
    Set<CertPath> signers = new LinkedHashSet<>();
    Set<CertPath> ordinary = null;
    String unsigned = null;
    byte[] buffer = new byte[8192];
    try (JarFile jar = new JarFile(path, true)) {
      Enumeration<JarEntry> entries = jar.entries();
      while (entries.hasMoreElements()) {
        JarEntry entry = entries.nextElement();
        try (InputStream in = jar.getInputStream(entry)) {
          while (in.read(buffer) != -1) {
            // Code signers are known only once the entry has been read to its end.
          }
        }
        Set<CertPath> own = new LinkedHashSet<>();
        CodeSigner[] codeSigners = entry.getCodeSigners();
        if (codeSigners != null) {
          for (CodeSigner signer : codeSigners) {
            own.add(signer.getSignerCertPath());
          }
        }
        signers.addAll(own);
        if (!entry.isDirectory() && !entry.getName().startsWith("META-INF/")) {
          if (own.isEmpty() || (ordinary != null && !ordinary.equals(own))) {
            unsigned = entry.getName();
          }
          ordinary = own;
        }
      }
    }
    if (signers.isEmpty()) {
      throw new p6_2("No signer in " + path);
    }
    if (unsigned != null) {
      throw new SecurityException(unsigned + " is not signed like the rest of " + path);
    }
    X509Certificate[][] chains = new X509Certificate[signers.size()][];
    int i = 0;
    for (CertPath certPath : signers) {
      chains[i++] = certPath.getCertificates().toArray(new X509Certificate[0]);
    }
    return chains;
  }
}
