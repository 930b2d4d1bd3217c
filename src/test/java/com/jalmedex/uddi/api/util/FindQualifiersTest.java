/*
 * Checks the registry's own find qualifier list. A valid list is accepted and rendered as
 * findQualifiers XML, and a list with an unknown or conflicting qualifier is refused with an
 * UnsupportedException and leaves the object as it was.
 */
package com.jalmedex.uddi.api.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.jalmedex.uddi.api.exception.UnsupportedException;

import org.junit.jupiter.api.Test;

class FindQualifiersTest {

    @Test
    void acceptsAValidListAndRendersIt() throws Exception {
        FindQualifiers qualifiers = new FindQualifiers(new String[] {
            FindQualifiers.CASE_SENSITIVE_MATCH, FindQualifiers.SORT_BY_NAME_DESC });
        // With no date sort among the given qualifiers, the rendering adds sortByDateAsc after
        // them.
        assertEquals("<findQualifiers><findQualifier>caseSensitiveMatch</findQualifier>"
            + "<findQualifier>sortByNameDesc</findQualifier>"
            + "<findQualifier>sortByDateAsc</findQualifier></findQualifiers>",
            qualifiers.toXmlString());
    }

    @Test
    void refusesUnknownAndConflictingListsUnchanged() throws Exception {
        FindQualifiers qualifiers = new FindQualifiers();
        UnsupportedException unknown = assertThrows(UnsupportedException.class,
            () -> qualifiers.setQualifiers(new String[] { "exactNameMatch", "fuzzyMatch" }));
        // The message names the offending qualifier, not the whole list.
        assertEquals("Find qualifier fuzzyMatch not supported.", unknown.getMessage());
        assertEquals(UnsupportedException.ERRCODE, unknown.getErrCode());

        UnsupportedException conflicting = assertThrows(UnsupportedException.class,
            () -> qualifiers.setQualifiers(new String[] {
                FindQualifiers.SORT_BY_DATE_DESC, FindQualifiers.SORT_BY_DATE_ASC }));
        // In a conflicting pair, the later qualifier is the one reported.
        assertEquals("Find qualifier sortByDateAsc not supported.", conflicting.getMessage());
        // A fresh object's defaults, sortByNameAsc then sortByDateAsc, still render after both
        // refusals.
        assertEquals("<findQualifiers><findQualifier>sortByNameAsc</findQualifier>"
            + "<findQualifier>sortByDateAsc</findQualifier></findQualifiers>",
            qualifiers.toXmlString());
    }
}
