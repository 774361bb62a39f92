/*
 * Wraps a one-argument function as a target that runs it only when needsBuild(i) is true, and
 * otherwise returns the declared output without running it.
 */
package make

/**
 * A target with one input.
 */
class Target1[I,O](f: I => O, override val output: O) extends (I => O) with Target[O] {

  override def toString = "Target1(" + output + ")"

  def apply(i: I): O =
    if (needsBuild(i)) {
      log.time(this.output.toString.replaceFirst(".*[\\\\/]", ""), "[RUN (conditional)]")
      indent += 2
      val res = f(i)
      indent -= 2
      // A built result must equal the declared output, because the up-to-date branch returns
      // output directly.
      assert(res == output, "ERROR: Target output (" + output + ") is not equal to result (" + res + "). Check your target definition!")
      res
    } else {
      log.time(this.output.toString.replaceFirst(".*[\\\\/]", ""), "[UP-TO-DATE]")
      this.output
    }

}

object Target1 {
  def apply[I,O](f: I => O, output: O) = new Target1(f, output)
}
