/*
 * Tests TestConfig against a jar compiled at run time. Run succeeds only when the named class's
 * main returns 0 for the given parameters, and fails for a class without main. A missing jar is
 * refused at construction, and a log's last lines are compared with gold lines.
 */
package make

import java.nio.file.Files
import java.util.jar.{JarEntry, JarOutputStream}
import org.junit.Assert._
import org.junit.Test

class Gold(log: File) extends TestConfig(log, "none") {
  def last(n: Int) = grabLastNLines(log.getPath, n)
  def diff(test: List[String], gold: List[String]) = doDiff(test, gold)
}

object TestConfigTest {
  // A jar holding M, whose main answers 0 only for the args "a b", and N, which has no main.
  lazy val jar = {
    val dir = Files.createTempDirectory("make")
    val src = dir.resolve("M.java")
    Files.write(src, ("public class M { public static int main(String[] a) {" +
      " return java.util.Arrays.equals(a, new String[] {\"a\", \"b\"}) ? 0 : 1; } } class N {}").getBytes)
    // Compiling the one source writes both M.class and N.class into dir, and the loop below copies
    // each into the jar by name.
    javax.tools.ToolProvider.getSystemJavaCompiler.run(null, null, null, "-d", dir.toString, src.toString)
    val jar = new File(dir.toFile, "t.jar")
    val out = new JarOutputStream(new java.io.FileOutputStream(jar))
    for (c <- Seq("M.class", "N.class")) {
      out.putNextEntry(new JarEntry(c))
      out.write(Files.readAllBytes(dir.resolve(c)))
    }
    out.close()
    jar
  }
}

class TestConfigTest {
  import TestConfigTest.jar

  @Test def runCallsMainWithTheParameters(): Unit = {
    assertTrue(new TestConfig(jar, "M", true, "a b").run)
    assertFalse(new TestConfig(jar, "M", true, "a").run)
  }

  @Test def runFailsWithoutMain(): Unit = assertFalse(new TestConfig(jar, "N").run)

  @Test(expected = classOf[IllegalArgumentException])
  def missingJarIsRefused(): Unit = new TestConfig(new File("missing.jar"), "M")

  @Test def lastLinesAreComparedWithGold(): Unit = {
    val log = Files.createTempFile("make", ".log")
    Files.write(log, "1\n2\n3\n".getBytes)
    val gold = new Gold(log.toFile)
    assertEquals(List("2", "3"), gold.last(2))
    assertTrue(gold.diff(List("2", "3"), List("2", "3")))
    assertFalse(gold.diff(List("2", "4"), List("2", "3")))
    // A test list shorter than the gold list is a mismatch too.
    assertFalse(gold.diff(List("2"), List("2", "3")))
  }
}
