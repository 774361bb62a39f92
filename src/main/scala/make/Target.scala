package make

/**
 * A target whose output holds files, built when they are missing or out of date.
 */
trait Target[O] {
  val output: O

  // A File is itself; an Iterable or a Product (tuple, Option) gives its elements' files.
  private def files(v: Any): Seq[File] = v match {
    case f: File => Seq(f)
    case i: Iterable[_] => i.toSeq.flatMap(files)
    case p: Product => p.productIterator.toSeq.flatMap(files)
    case _ => Seq()
  }

  def needsBuild(input: Any): Boolean = {
    val outs = files(output)
    outs.isEmpty || !outs.forall(_.exists) || {
      val oldest = outs.map(_.lastModified).min
      files(input).exists(_.lastModified > oldest)
    }
  }
}
