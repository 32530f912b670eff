package obravio;

import darpan.slicing.Slicer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Set;

import prism.Models.jUserModel._Application.Application;
import prism.Models.jUserModel._Application.CompUnit;
import prism.globals.Globals;
import prism.globals.Project;
import prism.tcsjlib.Tuple;

/**
 * Writes the C files of the application, whole or as one slice per group of the slice file.
 */
public class Obravio {

	private static Obravio instance = null;

	private ArrayList<Set<Tuple>> sliceFile;
	private ArrayList<String> outDirList;
	private File outputDir = new File(System.getProperty("user.dir"));
	private boolean wantLineInfo;
	private boolean sliceDecls;
	private Annotator annotator = new AnnotatorWrapper();

	private Obravio() {
	}

	public static Obravio getCurrentInstance() {
		if (instance == null)
			instance = new Obravio();
		return instance;
	}

	/**
	 * The (file, line) tuples of the asserts of each group; outDirList names the group folders.
	 */
	public void setSliceFile(ArrayList<Set<Tuple>> sliceFile) {
		this.sliceFile = sliceFile;
	}

	public void setOutDirList(ArrayList<String> outDirList) {
		this.outDirList = outDirList;
	}

	public void setOutputDir(File outputDir) {
		this.outputDir = outputDir;
	}

	/**
	 * The output folder; while a group is written, the group's folder.
	 */
	public File getOutputDir() {
		return outputDir;
	}

	public void setWantLineInfo(boolean wantLineInfo) {
		this.wantLineInfo = wantLineInfo;
	}

	/**
	 * Declarations are sliced too.
	 */
	public void setSliceDecls() {
		sliceDecls = true;
	}

	public void setAnnotator(Annotator annotator) {
		this.annotator = annotator;
	}

	/**
	 * Writes every CompUnit into the output folder under its file's name, or with slice groups,
	 * its slice for each group into the group's folder. False when a file can't be written.
	 */
	public boolean unparse(Project project) {
		Application app = Globals.getApplication();
		if (sliceFile == null)
			return write(app, null, null);
		ArrayList<Set<Tuple>> seeds = new FileLineSeedPointGenerator(app, sliceFile).getSeedPoints(app);
		File base = outputDir;
		try {
			for (int i = 0; i < seeds.size(); i++) {
				outputDir = new File(base, outDirList.get(i));
				if (!write(app, Slicer.slice(app, seeds.get(i)), sliceFile.get(i)))
					return false;
			}
			return true;
		}
		finally {
			outputDir = base;
		}
	}

	/**
	 * Writes every CompUnit into the output folder, sliced by slice unless it is null.
	 */
	private boolean write(Application app, Set slice, Set<Tuple> fileNLine) {
		outputDir.mkdirs();
		Enumeration itr = app.GetHas_compunits().Enumerate();
		while (itr.hasMoreElements()) {
			CompUnit cu = (CompUnit) itr.nextElement();
			IRObravio unparser;
			if (slice == null)
				unparser = new IRObravio();
			else {
				IRObravioWithSlicerLineInfo sliced = new IRObravioWithSlicerLineInfo(slice, fileNLine, sliceDecls);
				sliced.setWantPrintLineInfo(wantLineInfo);
				unparser = sliced;
			}
			unparser.annotator = annotator;
			File file = new File(outputDir, new File(cu.GetUname()).getName());
			try (FileWriter out = new FileWriter(file)) {
				out.write(cu.processIRObject(unparser).toString());
			}
			catch (IOException e) {
				System.err.println("Error: can not write " + file + ": " + e.getMessage());
				return false;
			}
		}
		return true;
	}
}
