/*
 * Stand-in for a UDDI v2 data type of another product of the maker
 * (com.jalmedex.capestudio.uddi.server), with the members this registry calls and its
 * UDDI v2 XML mapping.
 */
package com.jalmedex.capestudio.uddi.server;

/**
 * Only named as the return type of com.jalmedex.uddi.api.exception.UDDIException.getDispositionReport.
 */
public class DispositionReport
{
}
