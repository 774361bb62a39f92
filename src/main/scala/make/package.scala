/**
 * What targets and test configs share: the file type, the log and its indent.
 */
package object make {
  type File = java.io.File

  // Raised by 2 while a target's function runs, so nested output is indented.
  var indent = 0

  object log {
    def apply(tag: String, msg: String): Unit = println(" " * indent + "[" + tag + "] " + msg)

    def time(name: String, status: String): Unit =
      println("%tT ".format(new java.util.Date) + " " * indent + name + " " + status)
  }
}
