package com.gartenix.config;

import org.apache.log4j.BasicConfigurator;

/**
 * Fewer than three arguments throws on indexing.
 */
public class ConfigLoaderExample {

	// args: a text file to read, an XML cache config to parse, a file to delete
	public static void main(String[] args) {
		// Sends log4j output to the console.
		BasicConfigurator.configure();
		ConfigLoader loader = new ConfigLoader();
		System.out.println(loader.readFile(args[0]));
		System.out.println(loader.parseConfig(args[1]));
		loader.deleteFile(args[2]);
	}

}
