/*
 * Parses a descriptor.xml with DTDs refused, checks the root tag and model version 1.0, then
 * builds a Descriptor from the release element's attributes, the property and device elements
 * under every group element, and one Prerequisite per prerequisite element. Tags are searched at
 * any depth, so a second release anywhere fails. In a prerequisite, version and device children
 * become constraints and other children are skipped. An absent fwid gives null, and an absent
 * required flag gives false.
 */
package com.evvato.update.descriptor;

import com.evvato.update.descriptor.constraint.DeviceConstraint;
import com.evvato.update.descriptor.constraint.VersionConstraint;
import com.evvato.update.descriptor.exception.DescriptorValidationException;
import com.evvato.update.descriptor.exception.UnsupportedModelVersionException;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Part of the stand-in for the firmware repository library (not served). Reads a descriptor.xml
 * of this form (model version 1.0):
 *
 * <pre>
 * &lt;descriptor modelVersion="1.0"&gt;
 *   &lt;release groupId="..." artifactId="..." version="4.1.400" name="..." published="2016-03-01"
 *            extension="kit" scope="PUBLIC"/&gt;
 *   &lt;properties&gt;&lt;property name="REBOOT-DELAY"&gt;300&lt;/property&gt;&lt;/properties&gt;
 *   &lt;devices&gt;&lt;device id="256" name="..." family="..." category="CONTROLLER"/&gt;&lt;/devices&gt;
 *   &lt;prerequisite scope="RMS"&gt;
 *     &lt;version component="RMS-SERVER" range="[4.0,)"/&gt;
 *     &lt;device id="257" fwid="1" required="true" range="[1.0,)"/&gt;
 *   &lt;/prerequisite&gt;
 * &lt;/descriptor&gt;
 * </pre>
 */
public final class DescriptorReader {
	static final String MODEL_VERSION = "1.0";

	private DescriptorReader() {
	}

	public static Descriptor read(File file)
			throws IOException, DescriptorValidationException, UnsupportedModelVersionException {
		Element root;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			root = f.newDocumentBuilder().parse(file).getDocumentElement();
		} catch (ParserConfigurationException | SAXException ex) {
			throw new DescriptorValidationException(file + " is not a well-formed descriptor: " + ex.getMessage());
		}
		if (!"descriptor".equals(root.getTagName())) {
			throw new DescriptorValidationException(file + " has no descriptor element");
		}
		if (!MODEL_VERSION.equals(root.getAttribute("modelVersion"))) {
			throw new UnsupportedModelVersionException("Unsupported descriptor model version '" + root.getAttribute("modelVersion") + "'");
		}
		Element r = single(root, "release");
		Release release = new Release();
		release.setGroupId(required(r, "groupId"));
		release.setArtifactId(required(r, "artifactId"));
		release.setVersion(required(r, "version"));
		release.setExtension(required(r, "extension"));
		release.setName(r.getAttribute("name"));
		release.setScope(Release.Scope.valueOf(required(r, "scope")));
		try {
			release.setPublished(new SimpleDateFormat("yyyy-MM-dd").parse(required(r, "published")));
		} catch (ParseException ex) {
			throw new DescriptorValidationException("release published is not a yyyy-MM-dd date");
		}
		Descriptor d = new Descriptor(release);
		for (Element p : children(root, "properties", "property")) {
			d.getProperties().put(required(p, "name"), p.getTextContent().trim());
		}
		for (Element e : children(root, "devices", "device")) {
			d.getDevices().add(new Device(Integer.valueOf(required(e, "id")), e.getAttribute("name"), e.getAttribute("family"),
					Device.Category.valueOf(required(e, "category"))));
		}
		NodeList prereqs = root.getElementsByTagName("prerequisite");
		for (int i = 0; i < prereqs.getLength(); i++) {
			Element pe = (Element) prereqs.item(i);
			Prerequisite p = new Prerequisite(PrerequisiteScope.valueOf(required(pe, "scope")));
			for (Node n = pe.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (!(n instanceof Element)) {
					continue;
				}
				Element c = (Element) n;
				if ("version".equals(c.getTagName())) {
					p.getConstraints().add(new VersionConstraint(required(c, "component"), c.getAttribute("range")));
				} else if ("device".equals(c.getTagName())) {
					String fwid = c.getAttribute("fwid");
					p.getConstraints().add(new DeviceConstraint(Integer.valueOf(required(c, "id")),
							fwid.isEmpty() ? null : Integer.valueOf(fwid), Boolean.parseBoolean(c.getAttribute("required")),
							c.getAttribute("range")));
				}
			}
			d.getPrerequisites().add(p);
		}
		return d;
	}

	private static Element single(Element parent, String tag) throws DescriptorValidationException {
		NodeList l = parent.getElementsByTagName(tag);
		if (l.getLength() != 1) {
			throw new DescriptorValidationException("descriptor needs exactly one " + tag + " element");
		}
		return (Element) l.item(0);
	}

	private static java.util.List<Element> children(Element root, String group, String tag) {
		java.util.List<Element> out = new java.util.ArrayList<Element>();
		NodeList groups = root.getElementsByTagName(group);
		for (int g = 0; g < groups.getLength(); g++) {
			NodeList l = ((Element) groups.item(g)).getElementsByTagName(tag);
			for (int i = 0; i < l.getLength(); i++) {
				out.add((Element) l.item(i));
			}
		}
		return out;
	}

	private static String required(Element e, String attribute) throws DescriptorValidationException {
		String value = e.getAttribute(attribute).trim();
		if (value.isEmpty()) {
			throw new DescriptorValidationException(e.getTagName() + " needs the attribute " + attribute);
		}
		return value;
	}
}
