// A build script: copies its own input file to an output file, only when the output is out of date.
import make._
import java.nio.file.Files

val in = new File("target/example/in.txt")
val out = new File("target/example/out.txt")
if (!in.exists) { in.getParentFile.mkdirs; Files.write(in.toPath, "hello\n".getBytes) }

val copy = Target1((i: File) => { Files.write(out.toPath, Files.readAllBytes(i.toPath)); out }, out)
val all = Target0(() => copy(in), "all")
println("built " + all())
