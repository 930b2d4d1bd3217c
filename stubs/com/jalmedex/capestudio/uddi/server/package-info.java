/*
 * Stand-in for a UDDI v2 data type of another product of the maker
 * (com.jalmedex.capestudio.uddi.server), with the members this registry calls and its
 * UDDI v2 XML mapping.
 */
@XmlSchema(namespace = "urn:uddi-org:api_v2", elementFormDefault = XmlNsForm.QUALIFIED)
package com.jalmedex.capestudio.uddi.server;

import jakarta.xml.bind.annotation.XmlNsForm;
import jakarta.xml.bind.annotation.XmlSchema;
