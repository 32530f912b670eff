/*
 * Tests the tool end to end. Each test writes C sources and a prj file into a temporary folder,
 * runs the command line in a child JVM whose working directory is that folder, and checks the
 * written files, mostly after gcc has accepted them. The child uses the stub front end under
 * stubs/, so paths to it are made absolute against this JVM's directory, while out/ stays relative
 * to the temporary folder. Slice tests name seed lines by absolute file path and line number. The
 * seed generator tests instead load the repository a run leaves behind into this JVM and call the
 * generators directly.
 */
package obravio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import prism.Models.jUserModel._Application.Application;
import prism.Models.jUserModel._ST.Variable;
import prism.globals.Globals;
import prism.globals.Project;
import prism.tcsjlib.Tuple;

/** Runs the command line the way users do, in a child JVM, on C files written here. */
public class CliTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static final String A = "typedef struct { int n; } S;\nvoid assert(int);\nint twice(int v);\n"
	    + "int g;\nint main(void)\n{\n\tS s;\n\tint x = 1;\n\tint y = 2;\n\ts.n = twice(x);\n"
	    + "\ty = y + 1;\n\tg = y;\ndone:\n\tassert(s.n == 2);\n\tassert(y == 3),\n\t\tassert(x == 1);\n"
	    + "\treturn 0;\n}\n";
	static final String B = "int twice(int v)\n{\n\treturn v * 2;\n}\n";

	File dir() {
		return tmp.getRoot();
	}

	String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(dir(), path).toPath()));
	}

	void write(String path, String text) throws Exception {
		Files.write(new File(dir(), path).toPath(), text.getBytes());
	}

	/** Writes the C files (name, text pairs) and a prj listing them. */
	void project(String... files) throws Exception {
		// The prj is "FILE:" followed by one file name per line. Files come in name, text pairs,
		// so an odd count fails on files[i + 1].
		StringBuffer prj = new StringBuffer("FILE:\n");
		for (int i = 0; i < files.length; i += 2) {
			write(files[i], files[i + 1]);
			prj.append(files[i] + "\n");
		}
		write("p.prj", prj.toString());
	}

	/** The exit status of the last child JVM. */
	int exit;

	/** Runs mainClass in a child JVM in the temporary folder; returns what it printed. */
	String java(String mainClass, String... args) throws Exception {
		// The child gets this JVM's java binary and class path, so it sees the same classes.
		List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home")
		    + "/bin/java", "-cp", System.getProperty("java.class.path"), mainClass));
		cmd.addAll(Arrays.asList(args));
		// Standard error is merged, and all output is read before waitFor so the child never
		// blocks on a full pipe.
		Process p = new ProcessBuilder(cmd).directory(dir()).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		exit = p.waitFor();
		return out;
	}

	/** The CLI with the front end of stubs/, output into out/. */
	String cli(String... args) throws Exception {
		// -C is made absolute because it would otherwise be resolved in the temporary folder; out
		// is resolved by the child there on purpose.
		List<String> all = new ArrayList<String>(Arrays.asList("-C",
		    new File("stubs/cfe").getAbsolutePath(), "-P", "stubs", "-Z", "stubs", "-O", "out"));
		all.addAll(Arrays.asList(args));
		return java("obravio.ObravioInterface", all.toArray(new String[0]));
	}

	/** Reads an output file and checks that gcc accepts it. */
	String gccOk(String path) throws Exception {
		// -xc makes gcc treat the file as C whatever its name, and gcc's messages go into the
		// failure text.
		Process p = new ProcessBuilder("gcc", "-fsyntax-only", "-xc", path).directory(dir())
		    .redirectErrorStream(true).start();
		String msg = new String(p.getInputStream().readAllBytes());
		assertEquals(path + ": " + msg, 0, p.waitFor());
		return read(path);
	}

	@Test
	public void wholeProgramKeepsEveryFunctionAndDeclaration() throws Exception {
		project("a.c", A, "b.c", B);
		cli("p.prj");
		String a = gccOk("out/a.c"), b = gccOk("out/b.c");
		// Each string must survive the round trip, including the label and the comma expression
		// joining two asserts.
		for (String s : new String[] { "typedef struct", "int g", "int x = 1", "g = y;", "done",
		    "s.n = twice(x);", "assert(s.n == 2);", "assert(y == 3), assert(x == 1);", "return 0;" })
			assertTrue(s, a.contains(s));
		assertTrue(b.contains("return v * 2;"));
		// -S unparses again from the repository that run left
		new File(dir(), "out/a.c").delete();
		cli("-S", "p.prj");
		// The second unparse must match the first exactly.
		assertEquals(a, gccOk("out/a.c"));
	}

	@Test
	public void wholeProgramMeansWhatTheInputMeant() throws Exception {
		// r.c comes from the test resources. The original and the unparsed copy are both built and
		// run, and their output and exit codes must match.
		project("r.c", new String(getClass().getResourceAsStream("/r.c").readAllBytes()));
		cli("p.prj");
		assertEquals(output("r.c"), output("out/r.c"));
	}

	/** Builds the C file and returns what a run prints and its exit code. */
	String output(String c) throws Exception {
		assertEquals(0, new ProcessBuilder("gcc", "-o", "x", c).directory(dir()).inheritIO().start()
		    .waitFor());
		Process p = new ProcessBuilder(new File(dir(), "x").getPath()).start();
		// Output and exit code are concatenated, so a difference in either fails the comparison.
		return new String(p.getInputStream().readAllBytes()) + p.waitFor();
	}

	@Test
	public void slicesOneProgramPerGroup() throws Exception {
		project("a.c", A, "b.c", B);
		String a = new File(dir(), "a.c").getAbsolutePath();
		write("x.txt", "#new, one\n" + a + ", 14\n#new, two\n" + a + ", 15\n");
		cli("-X", "x.txt", "p.prj");
		String one = gccOk("out/one/a.c"), two = gccOk("out/two/a.c");
		assertTrue(one.contains("assert(s.n == 2);") && !one.contains("assert(y"));
		// In slice two the assert that was not seeded is printed as 1, keeping the comma
		// expression valid.
		assertTrue(two.contains("assert(y == 3), 1;") && !two.contains("s.n"));
		assertTrue(one.contains("s.n = twice(x);") && !one.contains("y = y + 1;"));
		assertTrue(two.contains("int x = 1;") && two.contains("y = y + 1;"));
		// g = y feeds neither assert, so both slices drop it, while the label done stays in both.
		assertFalse(one.contains("g = y;") || two.contains("g = y;"));
		assertTrue(one.contains("done") && two.contains("done"));
		// twice's body in b.c is kept only by slice one, whose assert depends on s.n = twice(x).
		assertTrue(gccOk("out/one/b.c").contains("v * 2"));
		assertFalse(gccOk("out/two/b.c").contains("v * 2"));
		// Slice two also writes a label map that names done.
		assertTrue(read("out/two/labelLineMapFile.txt").contains("done::"));
		assertFalse(one.contains("//file"));
		// With -L the output gains line information, quoting a.c's absolute path, which it lacked
		// before.
		cli("-X", "x.txt", "-L", "p.prj");
		assertTrue(gccOk("out/one/a.c").contains("   \"" + a + "\"\n"));
	}

	@Test
	public void dropsLoopsIfsAndSwitchesButKeepsTheirLabels() throws Exception {
		project("c.c", "void assert(int); struct { int a[2]; } w[2];\nint main(void)\n{\n"
		    + "\tint i = 0, k = 0;\n\tif (k)\n\t{ l1: k = 1; }\n\telse\n\t\tk = 2;\n\twhile (k)\n"
		    + "\t\tl2: k--;\n\tdo l3: k++; while (k < 3);\n"
		    + "\tswitch (k) { case 1: l5: k = 0; }\n\ti = w[1].a[1] = 1;\n\tassert(i);\n"
		    + "\tdo { l6: k = 5; } while (i++ < 3);\n\tassert(i);\n\treturn 0;\n}\n");
		String c = new File(dir(), "c.c").getAbsolutePath();
		// One group is seeded by both assert(i) lines, 14 and 16; k's loops, if and switch feed
		// neither.
		write("x.txt", "#new, s\n" + c + ", 14\n" + c + ", 16\n");
		cli("-X", "x.txt", "p.prj");
		String s = gccOk("out/s/c.c");
		// Each label survives as an empty labelled statement.
		for (String l : new String[] { "l1 :  ;", "l2 :  ;", "l3 :  ;", "l5 :  ;", "l6 :  ;" })
			assertTrue(l, s.contains(l));
		assertFalse(s.contains("k = 1") || s.contains("while(k") || s.contains("switch"));
	}

	/**
	 * The timeout turns a hung child run into a failure.
	 */
	@Test(timeout = 60000)
	public void misraOptReachesTheFrontEnd() throws Exception {
		project("m.c", "#if N == 3\nint three;\n#else\nint other;\n#endif\n");
		// -DN=3 must reach the preprocessor for int three to be chosen.
		cli("--misra-opt", "-DN=3", "p.prj");
		assertTrue(gccOk("out/m.c").contains("int three;"));
		// a front end that writes much on its standard output
		new File(dir(), "cfe").mkdir();
		// The wrapper writes 200000 zero bytes before running the stub, and this run gives no -D,
		// so the #else branch is taken.
		write("cfe/misracfe.exe", "#!/bin/sh\nhead -c 200000 /dev/zero\nexec "
		    + new File("stubs/cfe/misracfe.exe").getAbsolutePath() + " \"$@\"\n");
		new File(dir(), "cfe/misracfe.exe").setExecutable(true);
		new File(dir(), "out/m.c").delete();
		java("obravio.ObravioInterface", "-C", new File(dir(), "cfe").getPath(), "-P", "s", "-Z", "s",
		    "-O", "out", "p.prj");
		assertTrue(gccOk("out/m.c").contains("int other;"));
	}

	@Test
	public void noCfeMakesOnlyTheStructure() throws Exception {
		project("m.c", "int v;\n");
		cli("--no-cfe", "p.prj");
		// --no-cfe only lays out the project folder: the prj copy with absolute paths, the env
		// file and the log folder, with no preprocessed file and no output.
		assertTrue(read("p/repos/p/p.prj").contains(new File(dir(), "m.c").getAbsolutePath()));
		assertTrue(read("p/repos/p/inputPreparation_env.ini").contains("__REPOSDIR_="));
		assertTrue(new File(dir(), "p/logFiles").isDirectory());
		assertFalse(new File(dir(), "p/repos/p/m.i").exists() || new File(dir(), "out/m.c").exists());
	}

	@Test
	public void quietModeRunsWithoutMessages() throws Exception {
		project("m.c", "int v;\n");
		// -q must print nothing at all, even on success.
		assertEquals("", cli("-q", "p.prj"));
		assertTrue(gccOk("out/m.c").contains("int v;"));
	}

	@Test
	public void helpAndUnknownOptions() throws Exception {
		assertTrue(cli("-h").contains("Show Help"));
		String out = cli("-Y", "p.prj");
		assertTrue(out.contains("Unrecognized Option") && out.contains("Show Help"));
	}

	@Test
	public void errorsStopTheRun() throws Exception {
		project("m.c", "int v = ;\n");
		// A syntax error in the front end ends the run with exit status 1 and a logged error.
		assertTrue(cli("p.prj").contains("Error while running CFE on file"));
		assertEquals(1, exit);
		assertTrue(read("p/logFiles/cfeLog.log").contains("error"));
		// A missing slice file and a slice file that names a missing source give the same message.
		assertTrue(cli("-X", "none.txt", "p.prj").contains("Can not read SliceFile"));
		write("x.txt", "#new, s\n" + new File(dir(), "none.c").getAbsolutePath() + ", 1\n");
		assertTrue(cli("-X", "x.txt", "p.prj").contains("Can not read SliceFile"));
		write("e.prj", "FILE:\n");
		// An empty prj and a prj listing a missing file are both refused.
		assertTrue(cli("e.prj").contains("Empty prj file"));
		write("e.prj", "FILE:\nmissing.c\n");
		assertTrue(cli("e.prj").contains("doesn't exist"));
		// A .c file given in place of a prj creates neither a project folder nor output.
		cli("m.c");
		assertFalse(new File(dir(), "m").exists() || new File(dir(), "out/m.c").exists());
	}

	@Test
	public void annotatorWritesAroundItsConstructs() throws Exception {
		project("m.c", "int f(int a)\n{\n\tif (a == 1 && !a)\n\t\ta = a + 1;\n\treturn f(a);\n}\n");
		// AnnotatingMain stands in for ObravioInterface, so its markers appear in out/m.c.
		java("obravio.AnnotatingMain", "-C", new File("stubs/cfe").getAbsolutePath(), "-P", "s",
		    "-Z", "s", "-O", "out", "p.prj");
		String m = read("out/m.c");
		// Each string shows a marker at the place its hook is called, e.g. the assignment marker
		// before "a = " and the binary markers around "a + 1".
		for (String s : new String[] { "/*<if*/if(", "/*<log*/", "/*<cmp*/a == 1/*cmp>*/",
		    "/*<=*/a = /*<bin*/a + 1/*bin>*/", "f(/*(*/a)/*call>*/", "/*<fn*/int f(int a)/*decl*/" })
			assertTrue(s, m.contains(s));
	}

	@Test
	public void typesComeOutInDependenceOrder() throws Exception {
		// struct P needs only a pointer to Q, but Q contains a P, so P must be defined first; B
		// needs A, and F needs B.
		project("t.c", "typedef int A;\ntypedef A B;\nstruct Q;\ntypedef B (*F)(struct Q *);\n"
		    + "struct P { B b; struct Q *q; F f; int (*g[2])(A); };\n"
		    + "struct Q { struct P p; union { A u; } w; };\ntypedef struct Q T;\nT t;\n"
		    + "typedef struct Q QS[2];\nQS qs;\n");
		cli("p.prj");
		String t = gccOk("out/t.c");
		assertTrue(t.indexOf("typedef A B") < t.indexOf("typedef B (*F)(struct Q *)"));
		assertTrue(t.indexOf("struct P {") < t.indexOf("struct Q {"));
	}

	/** Loads the repository of a run into this JVM. */
	Application load() throws Exception {
		// Two runs leave the repository behind; readProject then fills Globals in this JVM so the
		// generators can be called here.
		cli("--no-cfe", "p.prj");
		cli("p.prj");
		new Project().readProject(new File(dir(), "p/repos/p/p.prj").getPath());
		return Globals.getApplication();
	}

	@Test
	public void arrayAccessesGiveOneSeedSetEach() throws Exception {
		// Each access, a[i] and b[j + 1], gives one seed set on its index variable.
		project("r.c", "int a[4], b[4];\nint f(int i, int j)\n{\n\treturn a[i] + b[j + 1];\n}\n");
		List<Set<Tuple>> sps = new ArrayAccessSeedPointGenerator().getSeedPoints(load());
		assertEquals(2, sps.size());
		assertEquals("i", variables(sps.get(0)));
		assertEquals("j", variables(sps.get(1)));
	}

	@Test
	public void fileLineSeedsCoverAnExpressionsLinesAndWidenToTheCommaAroundAnAssert()
	    throws Exception {
		project("w.c", "void assert(int);\nint f(int z, int w, int t)\n{\n\tz = w + (t = 1,\n"
		    + "\t\tassert(t), 0);\n\treturn z;\n}\n");
		Application app = load();
		String w = new File(dir(), "w.c").getAbsolutePath();
		ArrayList<Set<Tuple>> groups = new ArrayList<Set<Tuple>>();
		for (int line = 4; line <= 6; line++) {
			Tuple t = new Tuple(2);
			t.SetAt(w, 0);
			t.SetAt(line, 1);
			groups.add(new java.util.HashSet<Tuple>(Arrays.asList(t)));
		}
		List<Set<Tuple>> sps = new FileLineSeedPointGenerator(app, groups).getSeedPoints(app);
		assertEquals("t", variables(sps.get(0)));
		assertEquals("t", variables(sps.get(1)));
		assertEquals("z", variables(sps.get(2)));
	}

	static String variables(Set<Tuple> sps) {
		StringBuffer s = new StringBuffer();
		// Names are joined in the set's iteration order, which is fixed only for one-element sets.
		for (Tuple t : sps)
			s.append(((Variable) t.AtIndex(1)).GetUname());
		return s.toString();
	}
}
