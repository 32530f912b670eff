/*
 * Drives one command-line run: readArgument parses options, then setPrjFile reads the prj file's C
 * file list and derives the module, repos and rewritten-prj paths. makeStruct creates the repos
 * and log folders, writes the ini file and a rewritten prj listing absolute paths, and runCFE
 * passes each C file to the CFE executable. runObravio then loads the rewritten prj into a Project
 * and hands it, with output and slice settings, to the Obravio instance. All state lives in fields
 * of one lazily created instance, so setPrjFile must succeed before makeStruct runs.
 */
package obravio;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import prism.globals.Project;
import prism.tcsjlib.Tuple;

/**
 * Command-line front end. It reads a prj file, builds the repos folder layout, runs misracfe.exe
 * on each C file, then runs the obravio over the rewritten project.
 */
public class ObravioInterface
{
	/**
	 * Absolute path of the prj file given as the last argument; setPrjFile replaces it.
	 */
	private StringBuffer prjFile = new StringBuffer(); // Name of the Project
	                                                   // File including Absolute
	                                                   // Path

	private String prjName = new String(); // Name of the Project File

	/**
	 * C files listed in the prj before any ENTRYPOINT: line, in file order; makeStruct and runCFE
	 * both walk this list.
	 */
	private ArrayList<File> cFiles;

	/**
	 * Directory holding the prj file; every derived folder is built under it.
	 */
	private String moduleFolder = new String();
	/**
	 * Set only by createIniFile, so runCFE can use it only after makeStruct has run.
	 */
	private String logFolder;
	private String cfeOutputFolder = new String(); // Folder in which CFE
	                                               // Repos are

	private boolean mkStruct;
	/**
	 * Both flags are cleared by --no-cfe, so the run stops once the folders and files exist.
	 */
	private boolean wantCFE;
	private boolean wantObravio;
	/**
	 * Path of the rewritten prj inside cfeOutputFolder, which runObravio reads instead of the
	 * original.
	 */
	private StringBuffer newprjFile;
	private File outputDir;
	private boolean givenSliceFile;
	private File sliceFile;
	/**
	 * One set of (file, line) tuples per "#new" block of the slice file, index-aligned with
	 * outDirList; set to null when a listed file is missing.
	 */
	private ArrayList<Set<Tuple>> sliceFileInfoList;
	private ArrayList<String> outDirList;
	/**
	 * Created empty by readSliceFile and exposed through getNeededVarsHTab.
	 */
	private HashSet<String> neededVarsHTab;

	private boolean verbose;
	private boolean wantLineInfo;
	private String misraOpt;
	private String cfeExePath;
	private String prismPath;
	private String msgPath;

	/**
	 * runObravio passes this plus one, so the Project gets a depth of 6.
	 */
	private static final int PTR_INDIRECTION_DEPTH = 5;

	/*
	 * Constructor
	 */
	private ObravioInterface()
	{
		cFiles = new ArrayList<File>();
		mkStruct = true;
		wantCFE = true;
		newprjFile = new StringBuffer();
		// Default output directory is current working directory
		outputDir = new File(System.getProperty("user.dir"));
		wantObravio = true;
		givenSliceFile = false;
		sliceFile = null;
		sliceFileInfoList = null;
		outDirList = null;
		verbose = false;
		wantLineInfo = false;
		misraOpt = "";
	}

	private static ObravioInterface instance = null;

	/**
	 * Creates the instance on first call; later calls return the same object and its fields.
	 */
	public static ObravioInterface getInstance()
	{
		if (instance == null)
		{
			instance = new ObravioInterface();
		}
		return instance;
	}

	public static void main(String args[])
	{
		ObravioInterface obravioInterface = ObravioInterface.getInstance();

		// False covers both -h and argument errors; main then returns without a non-zero exit
		// status.
		if (!obravioInterface.readArgument(args))
		{
			return;
		}

		if (!obravioInterface.runObravio())
			System.exit(1);
	}

	public boolean runObravio()
	{
		// With -S the folders, ini file and rewritten prj are not rebuilt, so they must already
		// exist from an earlier run.
		if (mkStruct)
		{
			if (!makeStruct())
			{
				showMessage("Error while creating the structure");
				return false;
			}

			if (wantCFE && !runCFE())
				return false;
		}

		if (!wantObravio)
			return true;

		// ini File is created by makeStruct method
		System.setProperty("ENVFILE", cfeOutputFolder + "/"
		    + "inputPreparation_env.ini");

		// The ENVFILE property is set before this call, pointing at the ini file that makeStruct
		// writes.
		Obravio obravio = Obravio.getCurrentInstance();
		Project project = new Project();
		try
		{
			project.readProject(newprjFile.toString());
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
		// Suppress warnings in input

		project.setSuppressWarningFlag(true);

		// Set Indirection Depth
		project.setPtrIndirectionDepth(PTR_INDIRECTION_DEPTH + 1);

		// Set slice file information if any
		if (givenSliceFile)
		{
			// Slice sets and output directories are passed together because their indexes match
			// block by block.
			obravio.setSliceFile(sliceFileInfoList);
			obravio.setOutDirList(outDirList);
		}

		obravio.setOutputDir(outputDir);
		obravio.setWantLineInfo(getWantLineInfo());
		obravio.setSliceDecls();
		return obravio.unparse(project);
	}

	private void showMessage(String message)
	{
		// readArgument turns verbose on before parsing, so messages show unless -q appears.
		if (verbose)
		{
			System.err.println(message);
		}
	}

	/**
	 * Builds the layout for prjName app in /work/m: /work/m/app/repos/app, then
	 * /work/m/app/logFiles, then the ini file and app.prj in the repos folder.
	 */
	private boolean makeStruct()
	{
		showMessage("Creating Folder : " + cfeOutputFolder);
		File dir = new File(cfeOutputFolder);
		// mkdirs creates the whole chain, including moduleFolder/prjName, which the single-level
		// mkdir below relies on as its parent.
		dir.mkdirs();

		if (!dir.exists())
			return false;

		// Make Log Folder
		showMessage("Creating Folder : " + moduleFolder + File.separator + prjName
		    + File.separator + "logFiles");
		dir = new File(moduleFolder + File.separator + prjName + File.separator
		    + "logFiles");
		dir.mkdir();

		// An already existing folder also passes, so repeated runs reuse the layout.
		if (!dir.exists())
			return false;

		// Must run before runCFE because it sets logFolder; its IO errors are printed, not
		// returned.
		createIniFile();

		BufferedWriter newPrj = null;
		try
		{
			newPrj = new BufferedWriter(new FileWriter(newprjFile.toString()));
			newPrj.write("FILE:");
			newPrj.newLine();
			for (File file : cFiles)
			{
				// Backslashes become forward slashes, so C:\src\a.c is written as C:/src/a.c.
				newPrj.write(file.getAbsolutePath().replaceAll("\\\\", "/"));
				newPrj.newLine();
			}
		}
		catch (IOException ie)
		{
			ie.printStackTrace(System.err);
			return false;
		}
		finally
		{
			try
			{
				if (newPrj != null)
					newPrj.close();
			}
			catch (IOException ie)
			{
				ie.printStackTrace(System.err);
			}
		}
		return true;
	}

	private boolean readArgument(String[] args)
	{

		setVerbose(true);

		int i = 0;
		while (i < args.length)
		{
			String option = args[i];
			// An argument that is exactly ".prj" ends option scanning early.
			if (option.equalsIgnoreCase(".prj"))
			{
				break;
			}
			else if (option.equalsIgnoreCase("-S"))
			{
				mkStruct = false;
			}

			else if (option.equalsIgnoreCase("-O"))
			{
				// Options that take a value advance i past it, so the value is never read as an
				// option.
				i++;
				setOutputDir(args[i]);
			}

			else if (option.equalsIgnoreCase("-X"))
			{
				i++;
				if (!setSliceFile(args[i]))
				{
					showMessage("Can not read SliceFile");
					return false;
				}
			}

			else if (option.equalsIgnoreCase("--no-cfe"))
			{
				wantCFE = false;
				wantObravio = false;
			}

			else if (option.equalsIgnoreCase("-L"))
			{
				wantLineInfo = true;
			}

			else if (option.equalsIgnoreCase("-C"))
			{
				i++;
				cfeExePath = args[i];
			}

			else if (option.equalsIgnoreCase("-P"))
			{
				i++;
				prismPath = args[i];
			}

			else if (option.equalsIgnoreCase("-Z"))
			{
				i++;
				msgPath = args[i];
			}

			else if (option.equalsIgnoreCase("--misra-opt"))
			{
				i++;
				misraOpt = args[i];
			}

			else if (option.equalsIgnoreCase("-q"))
			{
				setVerbose(false);
			}

			else if (option.equalsIgnoreCase("-h"))
			{
				showHelp();
				return false;
			}
			else if (option.startsWith("-"))
			{
				showMessage("Error: Unrecognized Option");
				showHelp();
				return false;
			}

			// The prj file is taken from the last argument, so "-q -O out app.prj" uses app.prj,
			// and the options must come before it.
			i++;
		}
		// Make sure all required options or arguments are present
		if (args.length < 1)
		{
			showMessage("Error : Please provide .prj File");
			return false;
		}

		// Interested only in the last argument
		return setPrjFile(args[args.length - 1]);

	}

	public String getSliceFile()
	{
		return sliceFile.getAbsolutePath();
	}

	public boolean setSliceFile(String sliceFilePath)
	{
		sliceFilePath = sliceFilePath.replaceAll("\\\\", "/");
		sliceFile = new File(sliceFilePath);
		// Returns false without reading when the path is missing, unreadable or a directory.
		if (sliceFile.exists() && sliceFile.canRead() && sliceFile.isFile())
		{
			givenSliceFile = true;
			readSliceFile(sliceFile);
			// readSliceFile sets the list to null when a listed C file does not exist.
			if (sliceFileInfoList == null)
				return false;
			else
				return true;
		}

		return false;
	}

	public String getOutputDir()
	{
		return outputDir.getAbsolutePath();
	}

	public boolean setOutputDir(String outputDirPath)
	{
		outputDirPath = outputDirPath.replaceAll("\\\\", "/");
		outputDir = new File(outputDirPath);
		// Creates any missing parent folders; readArgument does not check the returned flag.
		outputDir.mkdirs();

		return outputDir.exists();
	}

	public String getPrjFile()
	{
		return prjFile.toString();
	}

	public boolean setPrjFile(String prjF)
	{
		// The suffix test is case-sensitive, so app.PRJ is refused.
		if (!prjF.endsWith(".prj"))
		{
			return false;
		}
		File prj = new File(prjF);
		prjFile = new StringBuffer(prj.getAbsolutePath());
		// Everything before the last separator of the absolute path, e.g. /work/m for
		// /work/m/app.prj.
		moduleFolder = prjFile.substring(0, prjFile.lastIndexOf(File.separator));

		BufferedReader prjReader = null; // Used to read prj file

		try
		{
			prjReader = new BufferedReader(new FileReader(prj));
			String line;

			while ((line = prjReader.readLine()) != null)
			{
				// Blank lines and the FILE: header are skipped, and reading stops at ENTRYPOINT:.
				if (line.equals(""))
					continue;
				else if (line.equals("FILE:"))
					continue;
				else if (line.equals("ENTRYPOINT:"))
					break;
				else
				{
					// A relative path resolves against the working directory, not against
					// moduleFolder.
					File f = new File(line);
					if (!f.exists())
					{
						showMessage("Error : File " + line + " doesn't exist");
						return false;
					}
					cFiles.add(f);
				}
			}
		}
		catch (IOException ie)
		{
			ie.printStackTrace(System.err);
			return false;
		}
		finally
		{
			try
			{
				if (prjReader != null)
					prjReader.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}

		// A prj file with no C file before ENTRYPOINT: fails here.
		if (cFiles.size() == 0)
		{
			showMessage("Error: Empty prj file");
			return false;
		}

		// extracting project name only from project file
		prjName = prjFile.substring(prjFile.lastIndexOf(File.separator) + 1);
		// Drops the text from the last dot, so app.prj gives app and my.app.prj gives my.app.
		prjName = prjName.substring(0, prjName.lastIndexOf("."));

		// Setting directory for CFE Repos
		cfeOutputFolder = moduleFolder + File.separator + prjName
		    + File.separator + "repos" + File.separator + prjName;

		// For /work/m/app.prj this yields /work/m/app/repos/app/app.prj.
		newprjFile = new StringBuffer(cfeOutputFolder + File.separator + prjName
		    + ".prj");

		return true;
	}

	public boolean isVerbose()
	{
		return verbose;
	}

	public void setVerbose(boolean verbose)
	{
		this.verbose = verbose;
	}

	public boolean getWantLineInfo()
	{
		return wantLineInfo;
	}

	public void setWantLineInfo(boolean wantLineInfo)
	{
		this.wantLineInfo = wantLineInfo;
	}

	/**
	 * Reads lines of the form "#new, outDir" that open a block and "file, line" entries that fill
	 * it; blank lines are ignored.
	 */
	private void readSliceFile(File sliceFile)
	{
		sliceFileInfoList = new ArrayList<Set<Tuple>>();
		outDirList = new ArrayList<String>();
		HashSet<Tuple> slices = null;
		neededVarsHTab = new HashSet<String>();

		String line = null;
		Tuple tuple = null;
		String fileName = null, outDir = null;
		Integer lineNo = null;

		BufferedReader rd = null;
		try
		{
			rd = new BufferedReader(new FileReader(sliceFile));

			while ((line = rd.readLine()) != null)
			{
				if (line.length() == 0)
				{
					continue;
				}

				if (line.startsWith("#new"))
				{
					// The text after the first comma, trimmed, is the output directory; the
					// previous block's set is stored before a new one starts.
					String[] lineArr = line.split(",", 2);
					outDir = lineArr[1].trim();
					outDirList.add(outDir);

					// add last HashSet to sliceFileInfoList
					if (slices != null)
					{
						sliceFileInfoList.add(slices);
					}

					slices = new HashSet<Tuple>();

					continue;
				}

				tuple = new Tuple(2);
				String[] lineArr = line.split(",", 2);
				fileName = lineArr[0].trim();

				// Both slash kinds become the platform separator before the existence check.
				fileName = IRUtils.replaceStr(fileName, "\\", File.separator);
				fileName = IRUtils.replaceStr(fileName, "/", File.separator);

				// A missing file aborts the whole read and leaves the list null, which
				// setSliceFile reports as failure.
				if (!new File(fileName).exists())
				{
					System.err.println("File : " + fileName + " doesn't exist");
					sliceFileInfoList = null;
					return;
				}

				// A non-numeric line number makes parseInt throw, and the catch below rethrows it
				// as RuntimeException.
				lineNo = Integer.parseInt(lineArr[1].trim());

				tuple.SetAt(fileName, 0); // set file name
				tuple.SetAt(lineNo, 1); // set line no

				slices.add(tuple);

			}

			// The last block has no following "#new" line, so it is stored after the loop.
			if (slices != null)
			{
				sliceFileInfoList.add(slices);
			}

		}
		catch (Exception e)
		{
			e.printStackTrace(System.err);
			throw new RuntimeException(e);
		}
		finally
		{
			try
			{
				if (rd != null)
					rd.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}

	/*
	 * Get the Hash Table of Needed Variables
	 */
	public HashSet<String> getNeededVarsHTab()
	{
		return neededVarsHTab;
	}

	/*
	 * Create New ini File
	 */
	private void createIniFile()
	{
		// Goes two levels above cfeOutputFolder. For /work/m/app/repos/app, reposFolder is
		// /work/m/app/repos and logFolder is /work/m/app/logFiles, the folder makeStruct made.
		String reposFolder = cfeOutputFolder.substring(0,
		    cfeOutputFolder.lastIndexOf(File.separator));
		logFolder = reposFolder.substring(0, reposFolder
		    .lastIndexOf(File.separator))
		    + File.separator + "logFiles";

		try
		{

			// Writes the keys as lines with backslashes turned into forward slashes; the message
			// file name is appended to msgPath.
			BufferedWriter iniWriter = new BufferedWriter(new FileWriter(
			    cfeOutputFolder + File.separator + "inputPreparation_env.ini"));
			// prismPath and msgPath come from -P and -Z. Both must be set before this point,
			// since calling replaceAll on null throws.
			iniWriter.write("__PRISMROOT_="
			    + prismPath.replaceAll("\\\\", "/") + "\n" + "__MSGFILE_="
			    + msgPath.replaceAll("\\\\", "/") + "/TDG.msg" + "\n"
			    + "__REPOSDIR_=" + reposFolder.replaceAll("\\\\", "/") + "\n"
			    + "__MODE_=FLA" + "\n" + "__LOGFILE_="
			    + logFolder.replaceAll("\\\\", "/") + "/prismInternal.log");
			iniWriter.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

	}

	/*
	 * Shows Help
	 */
	private void showHelp()
	{
		System.out.println("java -jar jarFile [Option(s)] prjFile.prj");
		System.out.println();
		System.out.println("Options");
		System.out.println();
		System.out
		    .println("-C <path to CFE>\t\tPath to directory containing misracfe.exe");
		System.out
		    .println("-P <path to prism>\t\tPath to prism directory");
		System.out
		    .println("-Z <path to .msg file>\t\tPath to directory containing msg file for misracfe.exe");
		System.out.println("-S\t\t\t\tRun obravio only");
		System.out.println("-O path\t\t\t\tUnparsed C file directory path");
		System.out.println("-X path\t\t\t\tSlice Specification File Path");
		System.out
		    .println("--misra-opt \"options\"\t\tSlice Specification File Path");
		System.out.println("--no-cfe\t\t\tOnly Make directory structure");
		System.out.println("-q\t\t\t\tQuiet Mode");
		System.out.println("-h\t\t\t\tShow Help");
	}

	/*
	 * Runs CFE on program file of Project File
	 */
	private boolean runCFE()
	{
		String cFilePath = null;
		// misraOpt is inserted unquoted, while the output folder and each file path are wrapped in
		// quotes.
		String misraString = cfeExePath + File.separator
		    + "misracfe.exe -W -C -o \"" + cfeOutputFolder + "\" " + misraOpt
		    + " ";

		PrintWriter cfeLog = null;
		try
		{
			// logFolder must already be set by createIniFile, which holds because runCFE is
			// reached only after makeStruct.
			cfeLog = new PrintWriter(new FileWriter(logFolder + File.separator
			    + "cfeLog.log"));
		}
		catch (IOException ie)
		{
			showMessage("Log file can not be created");
			return false;
		}

		for (int i = 0; i < cFiles.size(); i++)
		{

			cFilePath = cFiles.get(i).getAbsolutePath();
			showMessage("CFE Processing : " + cFilePath);

			try
			{
				Process p = Runtime.getRuntime().exec(
				    misraString + "\"" + cFilePath + "\"");
				// A thread drains the output stream, so the child cannot stall on that pipe either.
				new Thread(() -> {
					try { p.getInputStream().transferTo(OutputStream.nullOutputStream()); }
					catch (IOException e) { }
				}).start();
				// stderr is read on this thread until the child closes it, so the log captures all
				// of it before waitFor.
				BufferedReader errReader = new BufferedReader(
				    new InputStreamReader(p.getErrorStream()));

				String errLine;
				cfeLog.println(misraString + " " + "\"" + cFilePath + "\"");

				while ((errLine = errReader.readLine()) != null)
				{
					cfeLog.println(errLine);
					cfeLog.flush();
				}

				cfeLog.println();
				p.waitFor();

				// A non-zero exit status closes the log and skips every remaining file.
				if (p.exitValue() != 0)
				{
					showMessage("Error while running CFE on file : " + cFilePath);
					cfeLog.close();
					return false;
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
				cfeLog.close();
				return false;
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
				cfeLog.close();
				return false;
			}

		}
		cfeLog.close();
		return true;
	}

}
