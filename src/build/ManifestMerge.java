/*
 * Merges library Android manifests into an app manifest and writes the result, indented, to
 * args[0]. One namespace-aware builder parses the app manifest (args[1]) and then each library
 * (args[2] onward) in argument order. Top-level elements whose tag starts with uses-permission go
 * under the app root, and each element child of a library's application goes under the app's
 * application. add imports a copy, rewrites it with expand, and drops it if the target parent
 * already has a child with the same tag and android:name. Entries already in the app, or added by
 * an earlier library, are never replaced.
 */
import java.io.File;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A minimal manifest merge for Robolectric: the libraries' permissions and application
 * components are appended to the app's manifest. Usage: ManifestMerge OUT APP LIB...
 */
public class ManifestMerge {
    static final String ANDROID = "http://schemas.android.com/apk/res/android";

    public static void main(String[] args) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness is what lets getAttributeNS(ANDROID, "name") in add and getLocalName
        // in expand see android:name; without it those lookups would not match.
        factory.setNamespaceAware(true);
        DocumentBuilder builder = factory.newDocumentBuilder();
        Document app = builder.parse(new File(args[1]));
        Element root = app.getDocumentElement();
        String appPackage = root.getAttribute("package");
        // first searches all descendants through getElementsByTagName, so it returns the first
        // application in document order, or null when there is none.
        Element application = first(root, "application");
        for (int i = 2; i < args.length; i++) {
            Element lib = builder.parse(new File(args[i])).getDocumentElement();
            String libPackage = lib.getAttribute("package");
            for (Node n = lib.getFirstChild(); n != null; n = n.getNextSibling()) {
                // A prefix test, so a tag such as uses-permission-sdk-23 is copied as well as
                // uses-permission.
                if (n instanceof Element && n.getNodeName().startsWith("uses-permission")) {
                    add(app, root, (Element) n, libPackage, appPackage);
                }
            }
            Element libApplication = first(lib, "application");
            // A library with no application element contributes only its permissions.
            if (libApplication == null) continue;
            for (Node n = libApplication.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) add(app, application, (Element) n, libPackage, appPackage);
            }
        }
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        t.transform(new DOMSource(app), new StreamResult(new File(args[0])));
    }

    static Element first(Element parent, String name) {
        NodeList list = parent.getElementsByTagName(name);
        return list.getLength() == 0 ? null : (Element) list.item(0);
    }

    static void add(Document app, Element parent, Element child, String libPackage, String appPackage) {
        Element copy = (Element) app.importNode(child, true);
        // Expansion runs before the name is read, so duplicates are compared on expanded names:
        // ".Svc" from libraries com.a and com.b becomes com.a.Svc and com.b.Svc, and both are
        // kept.
        expand(copy, libPackage, appPackage);
        // getAttributeNS returns "" when the attribute is absent, so two elements of the same tag
        // that both lack android:name count as duplicates, and only the first is kept.
        String name = copy.getAttributeNS(ANDROID, "name");
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && n.getNodeName().equals(copy.getNodeName())
                    && name.equals(((Element) n).getAttributeNS(ANDROID, "name"))) {
                return;
            }
        }
        parent.appendChild(copy);
    }

    static void expand(Element e, String libPackage, String appPackage) {
        for (int i = 0; i < e.getAttributes().getLength(); i++) {
            Node a = e.getAttributes().item(i);
            // Every attribute value has ${applicationId} replaced by the app's package, before the
            // leading-dot test below.
            String value = a.getNodeValue().replace("${applicationId}", appPackage);
            // Matches a name attribute in any namespace by its local name; for example ".Service"
            // in library com.lib becomes "com.lib.Service".
            if ("name".equals(a.getLocalName()) && value.startsWith(".")) value = libPackage + value;
            a.setNodeValue(value);
        }
        // Recurses into child elements, so nested elements such as intent filters are expanded
        // too.
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) expand((Element) n, libPackage, appPackage);
        }
    }
}
