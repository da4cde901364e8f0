// Stand-in for the PBX's module API: only what the module functions and the example host call.
package de.vertico.starface.module.core.model.resource;

import java.io.File;

public class FileResource {

	// The path of the file that holds the resource's content
	private String realFile;

	public File getRealFile() {
		return realFile == null ? null : new File(realFile);
	}

	public void setRealFile(File realFile) {
		this.realFile = realFile.getPath();
	}
}
