/*
 * Checks that a Target0 runs its function on every call with the shared indent raised to 2, then
 * restored to 0. Checks that a Target1 reruns only when its output is missing or older than an
 * input. Checks that a Target1 refuses a result other than its declared output.
 */
package make

import java.nio.file.Files
import org.junit.Assert._
import org.junit.Test

class TargetTest {
  @Test def target0RunsEveryTimeAndIndentsNestedOutput(): Unit = {
    var runs = 0
    val t = Target0(() => { runs += 1; assertEquals(2, indent); runs }, "t")
    assertEquals(1, t())
    assertEquals(2, t())
    assertEquals(0, indent)
  }

  @Test def target1BuildsOnlyWhenOutputIsMissingOrOutOfDate(): Unit = {
    val dir = Files.createTempDirectory("make").toFile
    val in = new File(dir, "in")
    val out = new File(dir, "out")
    in.createNewFile
    var runs = 0
    val t = Target1((i: Seq[File]) => { runs += 1; out.createNewFile; out }, out)
    assertEquals(out, t(Seq(in)))
    assertEquals(1, runs)
    // With the input 10 seconds older than the output, the output counts as up to date, so the run
    // count must stay at 1.
    in.setLastModified(out.lastModified - 10000)
    assertEquals(out, t(Seq(in)))
    assertEquals(1, runs)
    in.setLastModified(out.lastModified + 10000)
    t(Seq(in))
    assertEquals(2, runs)
  }

  @Test(expected = classOf[AssertionError])
  def target1FailsWhenResultIsNotTheDeclaredOutput(): Unit =
    Target1((i: Int) => new File("other"), new File("missing"))(1)
}
