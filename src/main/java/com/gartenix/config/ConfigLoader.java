/*
 * Reads a text file into one string, deletes a file with a logged outcome, and turns an XML
 * document into a list of CacheEntry objects that each carry their CacheItem details. Every
 * element and attribute name, and every log prefix, is looked up by index in the static strings
 * table, which the static initializer fills through decode when the class loads. The static mode
 * field changes how the loops run: when it is non-zero, each loop takes its first pass without
 * checking whether data or a next element is available.
 */
package com.gartenix.config;

import com.gartenix.cache.model.CacheEntry;
import com.gartenix.cache.model.CacheItem;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.filter.ElementFilter;
import org.jdom.input.SAXBuilder;

public class ConfigLoader {

	/**
	 * Shared by every instance and read by all three methods; readFile and parseConfig copy it
	 * into a local at entry, so a change made during a call does not affect that call.
	 */
	public static int	mode = 0;

	private final static Logger logger = Logger.getLogger(ConfigLoader.class);

	/**
	 * Lines are appended without separators, so a file holding "a", newline, "b" yields "ab". With
	 * mode 0, an empty file returns "". On a read error, the error is logged and whatever was
	 * collected so far is returned.
	 */
	public String readFile(String filePath) {
		int mode = ConfigLoader.mode;
		StringBuilder sb = new StringBuilder();
		File f = new File(filePath);
		DataInputStream d = null;
		boolean firstTime = false;
		try {

			// The stream is also closed in finally, so it is released on error paths; an exception
			// from that close is ignored.
			d = new DataInputStream(new BufferedInputStream(new FileInputStream(f)));

			// when mode is set, the first line is read before checking for available data
			if (mode != 0) {
				firstTime = true;
			}

			while (true) {
				if (!firstTime) {
					if (d.available() == 0) {
						d.close();
						break;
					}
				}
				firstTime = false;
				sb.append(d.readLine());
			}
		} catch (FileNotFoundException e) {
			ConfigLoader.logger.error(this.strings[0] + filePath, e);
		} catch (IOException e) {
			ConfigLoader.logger.error(this.strings[0] + filePath, e);
		} finally {
			if (d != null) {
				try {
					d.close();
				} catch (IOException e) {
				}
			}
		}

		return sb.toString();
	}

	public void deleteFile(String filePath) {
		File f = new File(filePath);
		boolean deleted = f.delete();

		// With mode 0, a successful delete logs only the info line and a failed delete logs only
		// the warning; with a non-zero mode, a successful delete logs both.
		if (deleted) {
			ConfigLoader.logger.info(this.strings[28] + filePath);
			if (ConfigLoader.mode == 0) {
				return;
			}
		}
		ConfigLoader.logger.warn(this.strings[29] + filePath);

	}

	/**
	 * Entries are added to the result before they are filled. A conversion error from getIntValue
	 * is a JDOMException, so it stops parsing and returns the entries gathered up to that point,
	 * the last one possibly incomplete.
	 */
	public List<CacheEntry> parseConfig(String xmlLoc) {

		int mode = ConfigLoader.mode;
		List<CacheEntry> cgs = new ArrayList<CacheEntry>();
		try {

			SAXBuilder builder = new SAXBuilder();
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document doc = builder.build(xmlLoc);
			ElementFilter pFilter = new ElementFilter(this.strings[6]);
			// Matches elements at any depth below the root, not only direct children; each match
			// becomes one CacheEntry.
			Iterator<Element> group = doc.getDescendants(pFilter);

			// when mode is set, each loop takes its first element without checking hasNext
			boolean firstTime = mode != 0;

			while (firstTime || group.hasNext()) {
				firstTime = false;
				Element aGroup = group.next();

				CacheEntry cg = new CacheEntry();
				cgs.add(cg);

				List<Element>params = aGroup.getChildren(this.strings[5]);

				Iterator<Element>iter = params.iterator();
				boolean subSee = mode != 0;

				while (subSee || iter.hasNext()) {
					subSee = false;
					Element param = iter.next();

					// The attribute at strings[2] selects the target field, and the attribute at
					// strings[13] supplies the value stored there.
					String val = param.getAttributeValue(this.strings[2]);
					String valR = param.getAttributeValue(this.strings[13]);

					if (this.strings[21].equals(val)) {
						cg.setKey(valR);
						if (mode == 0) {
							continue;
						}
					}
					if (this.strings[25].equals(val)) {
						cg.setValue(valR);
					}
				}
				Element dep = aGroup.getChild(this.strings[17]);

				if (dep != null) {
					List<Element> checks = dep.getChildren(this.strings[9]);

					String support = "";
					Iterator<Element> itr4 = checks.iterator();
					boolean mmm = mode != 0;

					while (mmm || itr4.hasNext()) {
						mmm = false;
						Element e = itr4.next();
						String val = e.getAttributeValue(this.strings[14]);
						if (!support.isEmpty())
						{
							support += "";
						}
						// Values are joined with nothing between them, so "x" then "y" gives "xy".
						support += val;
					}

					cg.setEtag(support);
				}

				Element details = aGroup.getChild(this.strings[10]);

				if (details != null) {
					List<Element> detList = details.getChildren(this.strings[18]);
					Iterator<Element> itr3 = detList.iterator();
					List<CacheItem>items = new ArrayList<CacheItem>();
					boolean mmm = mode != 0;

					while (mmm || itr3.hasNext()) {
						mmm = false;
						Element detail = itr3.next();

						CacheItem ci = new CacheItem();
						if (detail.getAttribute(this.strings[11]) != null) {
							ci.setWeight(detail.getAttribute(this.strings[11]).getIntValue());
						}
						// Only the strings[26] child sets a description, so a detail without that
						// child keeps a null description and is left out of the items below.
						ci.setPath(detail.getAttributeValue(this.strings[22]));

						if (detail.getChild(this.strings[16]) != null) {
							ci.setMime(detail.getChild(this.strings[16]).getAttributeValue(this.strings[16]));
							ci.setChecksum(detail.getChild(this.strings[16]).getAttributeValue(this.strings[3]));
						}

						if (detail.getChild(this.strings[26]) != null) {
							ci.setEncoding(detail.getChild(this.strings[26]).getAttributeValue(this.strings[14]));
							ci.setDescription(detail.getChild(this.strings[26]).getAttributeValue(this.strings[24]));
							ci.setSource(detail.getChild(this.strings[26]).getAttributeValue(this.strings[8]));
							ci.setRegion(detail.getChild(this.strings[26]).getAttributeValue(this.strings[4]));
						}

						// This runs after the strings[26] block, so when both children are present
						// this region replaces the one set there.
						if (detail.getChild(this.strings[1]) != null) {
							ci.setRegion(detail.getChild(this.strings[1]).getAttributeValue(this.strings[15]));
						}
						if (ci.getDescription() != null) {
							if (!ci.getDescription().equalsIgnoreCase(this.strings[20])) {
								items.add(ci);
							}
						}
					}
					cg.setItems(items);
				}

				Element busy = aGroup.getChild(this.strings[19]);

				if (busy != null) {
					List<Element> getBusy = busy.getChildren(this.strings[23]);
					// Children are used by position: the first supplies url and size, the second
					// supplies label and ttl, and any further children are ignored.
					if (getBusy.size() >= 1) {
						cg.setUrl(getBusy.get(0).getAttributeValue(this.strings[14]));
						if (getBusy.get(0).getAttribute(this.strings[27]) != null) {
							cg.setSize(getBusy.get(0).getAttribute(this.strings[27]).getIntValue());
						}
					}
					if (getBusy.size() >= 2) {
						cg.setLabel(getBusy.get(1).getAttributeValue(this.strings[14]));
						if (getBusy.get(1).getAttribute(this.strings[27]) != null) {
							cg.setTtl(getBusy.get(1).getAttribute(this.strings[27]).getIntValue());
						}
					}

				}

				if (aGroup.getChild(this.strings[12]) != null && aGroup.getChild(this.strings[12]).getAttribute(this.strings[7]) != null) {
					cg.setPriority(aGroup.getChild(this.strings[12]).getAttribute(this.strings[7]).getIntValue());
				}
			}

		} catch (JDOMException e) {
			// Parse and IO failures are only printed, and the caller gets the possibly partial
			// list rather than an exception.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return cgs;

	}

	/**
	 * Indexes into this array are fixed throughout the class, so reordering its entries changes
	 * which names the parser and logger use.
	 */
	private final static String[] strings;
	static {
		String[] decStrings = new String[30];
		decStrings[0] = decode("");
		decStrings[1] = decode("");
		decStrings[2] = decode("");
		decStrings[3] = decode("");
		decStrings[4] = decode("");
		decStrings[5] = decode("");
		decStrings[6] = decode("");
		decStrings[7] = decode("");
		decStrings[8] = decode("");
		decStrings[9] = decode("");
		decStrings[10] = decode("");
		decStrings[11] = decode("");
		decStrings[12] = decode("");
		decStrings[13] = decode("");
		decStrings[14] = decode("");
		decStrings[15] = decode("");
		decStrings[16] = decode("");
		decStrings[17] = decode("");
		decStrings[18] = decode("");
		decStrings[19] = decode("");
		decStrings[20] = decode("");
		decStrings[21] = decode("");
		decStrings[22] = decode("");
		decStrings[23] = decode("");
		decStrings[24] = decode("");
		decStrings[25] = decode("");
		decStrings[26] = decode("");
		decStrings[27] = decode("");
		decStrings[28] = decode("");
		decStrings[29] = decode("");
		strings = decStrings;
	}

	// strings are stored XOR-masked with a repeating five-value key
	private static String decode(String masked) {
		// Each char is XORed with the key value for position i % 5; for example, index 7 uses the
		// same key value as index 2. Output length equals input length, and interning makes equal
		// results share one instance.
		char[] data = masked.toCharArray();
		for (int i = 0; i < data.length; i++)
			data[i] = (char) (data[i] ^ ((i % 5) == 0 ? 126 : (i % 5) == 1 ? 46 : (i % 5) == 2 ? 51 : (i % 5) == 3 ? 100 : 79));
		return new String(data).intern();
	}

}
