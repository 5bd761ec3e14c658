/*
 * Tests ConfigLoader against real files in a per-test temporary folder: reading joins lines,
 * deleting removes the file, and parsing gives an empty list.
 */
package com.gartenix.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigLoaderTest {

	@Rule
	public TemporaryFolder	folder = new TemporaryFolder();

	private final ConfigLoader	loader = new ConfigLoader();

	/**
	 * Creates the named file in the temporary folder, writes the text and returns its path; the
	 * rule removes the folder after each test.
	 */
	private String write(String name, String text) throws Exception {
		File f = this.folder.newFile(name);
		Files.writeString(f.toPath(), text);
		return f.getPath();
	}

	@Test
	public void readFileJoinsLinesAndGivesEmptyForMissingFile() throws Exception {
		// Line breaks are dropped, so "first\nsecond\n" reads back as "firstsecond".
		assertEquals("firstsecond", this.loader.readFile(this.write("notes.txt", "first\nsecond\n")));
		assertEquals("", this.loader.readFile(new File(this.folder.getRoot(), "missing.txt").getPath()));
	}

	@Test
	public void deleteFileRemovesFile() throws Exception {
		File f = new File(this.write("old.txt", "old"));
		this.loader.deleteFile(f.getPath());
		assertFalse(f.exists());
	}

	@Test
	public void parseConfigGivesEmptyListForWellFormedAndMalformedDocuments() throws Exception {
		assertTrue(this.loader.parseConfig(this.write("cache.xml", "<cache><entry/></cache>")).isEmpty());
		// The unclosed entry element makes this input malformed, yet the result is still empty.
		assertTrue(this.loader.parseConfig(this.write("broken.xml", "<cache><entry></cache>")).isEmpty());
	}

}
