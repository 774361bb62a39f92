/*
 * Wraps a no-argument function as a target that runs it on every call, logging start and
 * completion around the call.
 */
package make

/**
 * A target with zero inputs.
 */
class Target0[O](f: () => O, var name:String="target0") extends (() => O) {

  override def toString = "Target0(" + name + ")"
  
  def apply(): O = {
    log.time(this.name.replaceFirst("^.*[\\\\/]", ""), "[RUN (unconditional)]")
    // Log lines from targets run inside f appear two spaces deeper.
    indent += 2
    val res: O = f() 
    indent -= 2
    log.time(this.name.replaceFirst(".*[\\\\/]", ""), "[COMPLETE]")
    res
  }

}

object Target0 {
  def apply[O](f: () => O, name:String="target0") = new Target0(f, name)
}
