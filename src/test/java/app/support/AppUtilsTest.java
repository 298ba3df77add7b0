/*
 * Robolectric tests that each call one AppUtils member with edge inputs and check the exact
 * result, exception or message. The signature tests build a one-entry jar in the temporary folder.
 * They sign it with the running JDK's keytool and jarsigner through run().
 */
package app.support;

import static org.junit.Assert.*;

import android.app.Application;

import androidx.room.RoomDatabase;

import com.google.android.gms.internal.ads.hw2;
import com.google.android.gms.internal.ads.s2_2;
import com.google.android.gms.internal.ads.w3_2;
import com.google.android.gms.tasks.Task;
import com.google.gson.JsonNull;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import kotlin.jvm.functions.Function1;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sun.misc.Unsafe;

/** AppUtils is a library: its tests run without the app's start-up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppUtilsTest {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * The expected values fit n / 0.75 + 1, truncated: 100 gives 133.3 + 1, so 134, and 0 gives 1.
   * Negatives come back unchanged, and 1 << 30 saturates at Integer.MAX_VALUE.
   */
  @Test public void mapCapacity() {
    assertEquals(-5, AppUtils.mapCapacity(-5));
    assertEquals(1, AppUtils.mapCapacity(0));
    assertEquals(3, AppUtils.mapCapacity(2));
    assertEquals(17, AppUtils.mapCapacity(12));
    assertEquals(134, AppUtils.mapCapacity(100));
    assertEquals(Integer.MAX_VALUE, AppUtils.mapCapacity(1 << 30));
  }

  @Test public void parseJson() {
    // Empty input gives JsonNull rather than an exception, while a truncated object or a missing
    // comma throws JsonSyntaxException.
    assertSame(JsonNull.INSTANCE, AppUtils.parseJson(new JsonReader(new StringReader(""))));
    assertEquals(1, AppUtils.parseJson(new JsonReader(new StringReader("{\"a\":1}"))).getAsJsonObject().get("a").getAsInt());
    for (String bad : new String[] {"{\"a\":", "[1 2]"}) {
      assertThrows(bad, JsonSyntaxException.class, () -> AppUtils.parseJson(new JsonReader(new StringReader(bad))));
    }
  }

  @Test public void appendPlaceholders() {
    StringBuilder three = new StringBuilder(), none = new StringBuilder();
    // A count of n appends n question marks joined by commas; zero appends nothing.
    AppUtils.appendPlaceholders(3, three);
    AppUtils.appendPlaceholders(0, none);
    assertEquals("?,?,?", three.toString());
    assertEquals("", none.toString());
  }

  @Test public void appendElement() throws Exception {
    StringBuilder sb = new StringBuilder();
    Function1<Object, CharSequence> brackets = o -> "<" + o + ">";
    // With a transform, null goes through it and appears as <null>. Without one, null becomes
    // "null", and strings, chars and numbers are appended as their text.
    AppUtils.appendElement(sb, null, brackets);
    AppUtils.appendElement(sb, "s", null);
    AppUtils.appendElement(sb, null, null);
    AppUtils.appendElement(sb, 'c', null);
    AppUtils.appendElement(sb, 42, null);
    assertEquals("<null>snullc42", sb.toString());
  }

  @Test public void convertCode() {
    // 0, 1 and 1000 come back one higher, while 2 and -1 give 0.
    assertEquals(1, AppUtils.convertCode(0));
    assertEquals(2, AppUtils.convertCode(1));
    assertEquals(1001, AppUtils.convertCode(1000));
    assertEquals(0, AppUtils.convertCode(2));
    assertEquals(0, AppUtils.convertCode(-1));
  }

  @Test public void areEqual() {
    // Two nulls are equal, and values are compared by equals, so "1" and 1 differ.
    assertTrue(AppUtils.areEqual(null, null));
    assertTrue(AppUtils.areEqual("a", new String("a")));
    assertFalse(AppUtils.areEqual(null, "a"));
    assertFalse(AppUtils.areEqual("1", 1));
  }

  @Test public void toSingletonMap() {
    LinkedHashMap<String, Integer> map = new LinkedHashMap<>();
    map.put("first", 1);
    map.put("second", 2);
    // Only the first entry in iteration order is kept; the LinkedHashMap fixes that order.
    assertEquals(Map.of("first", 1), AppUtils.toSingletonMap(map));
  }

  /** Empties the JDK's (9 to 17) name service for one call, so the resolver itself throws NPE. */
  @Test public void lookupFailureMessage() throws Exception {
    // The static field of a java.net class is read and written through Unsafe offsets, because
    // setAccessible on it can be refused under the JDK's module rules.
    Field unsafeField = Unsafe.class.getDeclaredField("theUnsafe");
    unsafeField.setAccessible(true);
    Unsafe unsafe = (Unsafe) unsafeField.get(null);
    InetAddress.getLoopbackAddress(); // initialises InetAddress before its field is read
    Field nameService;
    try {
      nameService = InetAddress.class.getDeclaredField("nameService");
    } catch (NoSuchFieldException e) {
      // On a JDK without this field the test is skipped, not failed.
      Assume.assumeNoException("this JDK resolves names another way", e);
      return;
    }
    Object base = unsafe.staticFieldBase(nameService);
    long offset = unsafe.staticFieldOffset(nameService);
    // The saved name service is restored in finally, so later lookups in this JVM work even when
    // an assertion fails.
    Object saved = unsafe.getObjectVolatile(base, offset);
    unsafe.putObjectVolatile(base, offset, null);
    try {
      UnknownHostException e = assertThrows(UnknownHostException.class, () -> AppUtils.INSTANCE.lookup("npe.invalid"));
      // The resolver's NullPointerException is wrapped in UnknownHostException with a message
      // naming the host, and the original is kept as the cause.
      assertEquals("Broken system behaviour for dns lookup of npe.invalid", e.getMessage());
      assertTrue(e.getCause() instanceof NullPointerException);
    } finally {
      unsafe.putObjectVolatile(base, offset, saved);
    }
  }

  @Test public void writeTextReplaces() throws Exception {
    File file = tmp.newFile();
    // The longer first text checks that a second write replaces the whole file. Reading back as
    // UTF-8 checks the non-ASCII character.
    AppUtils.writeText(file, "earlier, longer content");
    AppUtils.writeText(file, "später");
    assertEquals("später", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
  }

  @Test public void databaseBuilder() {
    // Empty and whitespace-only names are rejected, while a real file name gives a builder.
    for (String blank : new String[] {"", "  "}) {
      assertThrows(IllegalArgumentException.class,
          () -> AppUtils.databaseBuilder(RuntimeEnvironment.getApplication(), RoomDatabase.class, blank));
    }
    assertNotNull(AppUtils.databaseBuilder(RuntimeEnvironment.getApplication(), RoomDatabase.class, "app.db"));
  }

  @Test public void thenResolvesTrue() {
    // A null argument still yields a task that has already succeeded with TRUE.
    Task<Boolean> task = AppUtils.INSTANCE.then(null);
    assertTrue(task.isSuccessful());
    assertEquals(Boolean.TRUE, task.getResult());
  }

  @Test public void createExtractors() {
    // Both entry points build fresh arrays: two extractors, w3_2 then s2_2, with no instance
    // shared between calls.
    hw2[] first = AppUtils.INSTANCE.createExtractors(), second = AppUtils.INSTANCE.d(null, null);
    assertEquals(2, first.length);
    assertTrue(first[0] instanceof w3_2 && first[1] instanceof s2_2);
    assertNotSame(first[0], second[0]);
    assertNotSame(first[1], second[1]);
  }

  @Test public void verifyApkSignatureUnsigned() throws Exception {
    // A jar with no signature entries throws with this message instead of returning false.
    GeneralSecurityException e = assertThrows(GeneralSecurityException.class, () -> AppUtils.verifyApkSignature(apk()));
    assertEquals("Package is not signed", e.getMessage());
  }

  @Test public void verifyApkSignatureOtherCertificate() throws Exception {
    File apk = apk();
    String keystore = new File(tmp.getRoot(), "other.p12").getPath();
    // A fresh EC key under another name signs the jar, so the jar is signed but by a foreign
    // certificate, and the check returns false instead of throwing.
    run("keytool", "-genkeypair", "-keystore", keystore, "-storepass", "secret", "-alias", "other",
        "-dname", "CN=Other", "-keyalg", "EC", "-validity", "2");
    run("jarsigner", "-keystore", keystore, "-storepass", "secret", apk.getPath(), "other");
    assertFalse(AppUtils.verifyApkSignature(apk));
  }

  private File apk() throws Exception {
    // A minimal jar holding a single classes.dex entry.
    File file = tmp.newFile("app.apk");
    try (JarOutputStream out = new JarOutputStream(new FileOutputStream(file))) {
      out.putNextEntry(new JarEntry("classes.dex"));
      out.write(new byte[] {1, 2, 3});
    }
    return file;
  }

  private static void run(String tool, String... args) throws Exception {
    String[] command = new String[args.length + 1];
    // The tool is taken from the running JDK's bin directory, so PATH plays no part.
    command[0] = System.getProperty("java.home") + "/bin/" + tool;
    System.arraycopy(args, 0, command, 1, args.length);
    // Merged output is read to the end before waitFor so the tool cannot block on a full pipe. On
    // a non-zero exit that output becomes the assertion message.
    Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
    String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    assertEquals(output, 0, process.waitFor());
  }
}
