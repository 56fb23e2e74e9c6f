/*
 * Checks vulnerable element names, written as a class name optionally followed by ':' and a
 * member, against the classes that a DependencyDatabase can find. matchElements walks every
 * library under every sha1 and tries a chain of lookups for each element. It collects renames,
 * which applyReplacements performs once all of that library's elements have been checked. Elements
 * that no lookup confirms leave a status per sha1 and vulnerability in the caller's map instead.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.whitesource.agent.via.api.VulnerabilityAnalysisResult;

import whitesource.via.api.vulnerability.mapping.AnalysisLibVulnerableElement;
import whitesource.via.api.vulnerability.mapping.AnalysisVulnerabilityElements;
import whitesource.via.api.vulnerability.mapping.VulnerableElement;

/**
 * matches between the given elements to the ones we have in the database
 */
public final class VulnerableElementMatcher {
    final String group;
    private final String element;
    final String artifact;
    Map elementsByHash;

    /**
     * The parameters come in the order element, group, artifact, which differs from the field
     * order.
     */
    public VulnerableElementMatcher(String element, String group, String artifact, Map elementsByHash) {
        this.group = group;
        this.element = element;
        this.artifact = artifact;
        this.elementsByHash = elementsByHash;
    }

    /**
     * Checks each vulnerable element of every library against the class database. A match may
     * rename the element to the class actually found. An element with no match records a status in
     * statuses, keyed as sha1 -> (vulnerability -> status).
     */
    static void matchElements(DependencyDatabase database, AnalysisVulnerabilityElements elements, Map statuses, Collection collection) {
        Iterator iterator = elements.getSha1ToElements().values().iterator();
        while (iterator.hasNext()) {
            for (AnalysisLibVulnerableElement element : (Collection<AnalysisLibVulnerableElement>) iterator.next()) {
                Set<Pair> replacements = new HashSet<>();
                for (VulnerableElement vulnerableElement : (Set<VulnerableElement>) element.getElements()) {
                    String vulnerableElementEl = vulnerableElement.getElement();
                    String method = null;
                    // A trailing ':' is dropped, so "com.a.B:" is treated as the plain class
                    // "com.a.B".
                    if (vulnerableElementEl.endsWith(":")) {
                        vulnerableElementEl = vulnerableElementEl.substring(0, vulnerableElementEl.lastIndexOf(":"));
                    }

                    String className;
                    // Only the first two ':' pieces are used, so "com.a.B:run" gives class
                    // "com.a.B" and method "run".
                    if (vulnerableElementEl.contains(":")) {
                        String[] split = vulnerableElementEl.split(":");
                        className = split[0];
                        method = split[1];
                    } else {
                        className = vulnerableElementEl;
                    }

                    boolean hasMatch = false;
                    // first try the element as a member, then as a member of a nested class
                    ClassInfo clazz = database.findClass(KeyFactory.create(Namespace.DEFAULT, StringNormalizer.normalize(className + "$" + method)));
                    if (clazz == null) {
                        List<String> paths = Arrays.stream(className.split("\\.")).collect(Collectors.toList());
                        String nestedLevel = null;
                        String outerName;
                        // A second-to-last dotted segment starting with an upper-case letter marks
                        // the last segment as a nested class. For example, "com.a.Outer.Inner"
                        // (four segments) becomes "com.a.Outer$Inner".
                        if (paths.size() > 2 && !StringUtils.isEmpty(outerName = paths.get(paths.size() - 2))
                                && Character.isUpperCase(outerName.charAt(0))) {
                            String innerName = paths.get(paths.size() - 1);
                            paths.remove(paths.size() - 1);
                            nestedLevel = String.join(".", paths) + "$" + innerName;
                        }

                        // The nested form is tried with ".method" appended first and then alone;
                        // with no nested form, clazz stays null.
                        if (nestedLevel != null && (clazz = database.findClass(KeyFactory.create(Namespace.DEFAULT, StringNormalizer.normalize(nestedLevel + "." + method)))) == null) {
                            clazz = database.findClass(KeyFactory.create(Namespace.DEFAULT, StringNormalizer.normalize(nestedLevel)));
                        }
                    }

                    ClassInfo found = clazz;
                    if (clazz == null) {
                        // With no member-level hit, the class itself is looked up. If that fails,
                        // the enclosing name is tried: for "com.a.B.run", the parent is "com.a.B",
                        // and on a hit the element is renamed to that parent.
                        if ((found = database.findClass(KeyFactory.create(Namespace.DEFAULT, StringNormalizer.normalize(className)))) == null && className.contains(".")) {
                            String parentName = className.substring(0, className.lastIndexOf("."));
                            if ((found = database.findClass(KeyFactory.create(Namespace.DEFAULT, StringNormalizer.normalize(parentName)))) != null) {
                                hasMatch = true;
                                replacements.add(new Pair(vulnerableElement.getElement(), parentName));
                            }
                        }
                    } else {
                        hasMatch = true;
                    }

                    // The class exists but no member was confirmed yet: with no method part,
                    // finding the class is enough.
                    if (!hasMatch && found != null) {
                        if (method == null) {
                            hasMatch = true;
                        } else {
                            String desc = found.getName().toString();
                            // Any field name containing the method, or contained in it, confirms
                            // the element; for example, method "run" matches field "runner".
                            if (database.findClass(KeyFactory.create(Namespace.DEFAULT, StringNormalizer.normalize(desc))) != null && found != null) {
                                for (FieldInfo f : (Collection<FieldInfo>) found.getFields()) {
                                    String name = f.getName().toString();
                                    if (name.contains(method) || method.contains(name)) {
                                        hasMatch = true;
                                    }
                                }

                                // When no field fits, the element still counts as matched but is
                                // renamed to its bare class name, dropping the member.
                                if (!hasMatch) {
                                    hasMatch = true;
                                    replacements.add(new Pair(vulnerableElement.getElement(), className));
                                }
                            }
                        }
                    }

                    // An unmatched element sets a status for its library's vulnerability:
                    // NO_ELEMENTS_IN_DATABASE if the library is in the collection, otherwise
                    // SUCCESS. Later unmatched elements of the same library write the same key.
                    if (!hasMatch) {
                        String vulnerability = element.getVulnerability();
                        String sha1 = element.getSha1();
                        if (!statuses.containsKey(sha1)) {
                            statuses.put(sha1, new HashMap<>());
                        }

                        if (collection.contains(element)) {
                            ((Map) statuses.get(sha1)).put(vulnerability, VulnerabilityAnalysisResult.Status.NO_ELEMENTS_IN_DATABASE);
                        } else {
                            ((Map) statuses.get(sha1)).put(vulnerability, VulnerabilityAnalysisResult.Status.SUCCESS);
                        }
                    }
                }
                // Renames run only after the loop over this library's elements ends, so they never
                // happen while those elements are being iterated.
                applyReplacements(element, replacements);
            }
        }
    }

    /**
     * Each pair holds the original element name and its new name.
     */
    public static void applyReplacements(AnalysisLibVulnerableElement element, Set replacements) {
        for (Pair entry : (Set<Pair>) replacements) {
            String toFind = (String) entry.first;
            String replaceWith = (String) entry.second;
            // The old entry is removed by name and replaced by a new element with the new name and
            // -1 for both numeric arguments.
            element.removeElementWithName(toFind);
            element.addElement(new VulnerableElement(-1, -1, replaceWith));
        }
    }
}
