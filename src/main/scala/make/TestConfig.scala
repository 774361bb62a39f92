package make

import java.lang.reflect.Method

class TestConfig(jar: File, mainClass: String, failOnError: Boolean, var parameters: Array[String]) {
	require(jar.exists, {log("ERROR", "Jar : Can't find '" + jar + "' for " + this);()})

	override def toString = "jar = '" + jar + "' main = '" + mainClass + "' args ='" + parameters.mkString(" ") + "' "
	/**
	 * A leading space yields an empty first parameter.
	 */
	def this(jar: File, mainClass: String, failOnError: Boolean, params: String) = this(jar, mainClass, failOnError, params.split("\\s+"))
	def this(jar: File, mainClass: String, params: String) = this(jar, mainClass, false, params)
	def this(jar: File, mainClass: String, parameters: Array[String]) = this(jar, mainClass, false, parameters)
	def this(jar: File, mainClass: String) = this(jar, mainClass, false, Array[String]())

	def run: Boolean = {
		// 1. Get a reference to the class loader
		// 2. Find the main class that was asked for
		// 3. Find the method corresponding to main(String[]args)
		// 4. Invoke main with the string of arguments

		val mainMethod = getMainMethod
		// Check main method was found
		if (mainMethod == null) return false

		// Run the main method with the arguments
		val result = invokeMainOnArgs(mainMethod)
		if (failOnError && result != 0) return false
		// If no failures, then success
		true
	}

	protected def doDiff(lastLinesToTest: List[String], lastLinesGold: List[String]): Boolean =
	{
		var ret = true
		// Padding each list to the other's length stops zip from dropping extra lines. With 3 test
		// lines and 5 gold lines, the 2 extra gold lines are compared against "".
		for ((a,b) <- lastLinesToTest.padTo(lastLinesGold.length, "") zip lastLinesGold.padTo(lastLinesToTest.length, ""))
		{
			if (a != b){
				log("diff", a + " != gold " + b)
				ret = false // Don't return false early, so every diff gets logged
			}
		}
		ret
	}

	private def getClassLoader =
	{
		// Get jar location and create URL class loader
		val jarURL = jar.toURI.toURL
		log("jar-loc", "jar is: " + jar + ", url is: " + jarURL)
		java.net.URLClassLoader.newInstance(Array(jarURL))
	}

	private def getMainMethod: Method =
	{
		val classLoader = getClassLoader
		// Find the main method
		val mainClassFound = classLoader.loadClass(mainClass)
		log("found", mainClassFound.toString)
		val methods = mainClassFound.getDeclaredMethods
		val mainMethods = methods.filter(m => m.getName  == "main")
		// Overloaded main methods, or none at all, give null, and run then returns false.
		if(mainMethods.length != 1)
		{
			log("ERROR", "Expecting a main method in " + mainClass)
			return null
		}
		val mainMethod = mainMethods(0)
		log("main", mainMethod.toString)
		mainMethod
	}

	private def invokeMainOnArgs(mainMethod: Method): Int =
	{
			// Run the main method with the arguments
		log("invoke", "Running with these args :" + parameters.mkString(" "))
		// The array is wrapped so that it reaches main(String[]) as one argument instead of being
		// spread out as varargs. The null receiver means main must be static.
		val returnedObject = mainMethod.invoke(null, Array(parameters):_*)
		returnedObject match {
		  case i:java.lang.Integer => i.intValue()
		  // A void main returns null and lands here as -1, so with failOnError set it counts as a
		  // failure.
		  case _ => -1
		}
	}

	protected def grabLastNLines(logFile: String, num: Int) =
	{
		log("grabLast", "file " + logFile + " : " + num)
		import scala.collection.mutable.ListBuffer
		val f = scala.io.Source.fromFile(logFile, "UTF8")
		val (lines, trail) = f.getLines.duplicate

		val ret = ListBuffer[String]()
		try {
			val lead = lines.drop(num)
			for (l <- trail) {
			    if (!lead.hasNext) ret += l
			    else lead.next
			}
		} finally f.close
		ret.toList
	}
}
