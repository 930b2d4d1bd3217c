/*
 * Runs UDDITModels.main with a temporary output path and checks the written file twice: as raw
 * text for its indentation, then as a namespace-aware DOM for the root tModelDetail, its truncated
 * flag, the number of tModels and the content of the first one.
 */
package com.jalmedex.uddi.registry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * UDDITModels writes the built-in tModels as a tModelDetail document.
 */
class UDDITModelsTest {

    /**
     * All element lookups below use this namespace, so elements in any other namespace are not
     * found or counted.
     */
    private static final String UDDI = "urn:uddi-org:api_v2";

    @Test
    void writesTheBuiltInTModelsAsATModelDetail(@TempDir Path dir) throws Exception {
        File file = dir.resolve("tmodels.xml").toFile();
        // The output path is the program's only argument.
        UDDITModels.main(new String[] { file.getPath() });

        String text = Files.readString(file.toPath());
        // A newline then two spaces before each tModel shows it sits one level under the root.
        assertTrue(text.contains("\n  <tModel "), "indented");
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Without namespace awareness getLocalName returns null and the NS lookups find nothing.
        factory.setNamespaceAware(true);
        Element detail = factory.newDocumentBuilder().parse(file).getDocumentElement();
        assertEquals("tModelDetail", detail.getLocalName());
        assertEquals("false", detail.getAttribute("truncated"));
        NodeList tModels = detail.getElementsByTagNameNS(UDDI, "tModel");
        assertEquals(16, tModels.getLength());

        // The first tModel in document order is expected to be the types taxonomy.
        Element types = (Element) tModels.item(0);
        assertEquals("uuid:c1acf26d-9672-4404-9d70-39b756e62ab4", types.getAttribute("tModelKey"));
        assertEquals("uddi-org:types",
            types.getElementsByTagNameNS(UDDI, "name").item(0).getTextContent());
        assertEquals("UDDI Type Taxonomy",
            types.getElementsByTagNameNS(UDDI, "description").item(0).getTextContent());
        // Only the end of the overview URL is checked, so its base is left open.
        assertTrue(types.getElementsByTagNameNS(UDDI, "overviewURL").item(0).getTextContent()
            .endsWith("#UDDItypes"));
        Element reference = (Element) types.getElementsByTagNameNS(UDDI, "keyedReference").item(0);
        assertEquals("categorization", reference.getAttribute("keyValue"));
    }
}
