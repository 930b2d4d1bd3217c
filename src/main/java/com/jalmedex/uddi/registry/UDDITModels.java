/*
 * Builds, once at class load, a fixed set of sixteen tModel objects for the built-in UDDI
 * categorization, specification, transport and identifier entries, and exposes them through static
 * getters. The static initializer fills each public constant with a description, a category bag, a
 * name, a lowercase key and an overview document. It then registers the tModel in one lookup map
 * under both its name and its key, and appends it to a working list. After all blocks run, that
 * list is copied into an array, and two hand-filled vectors pick out the categorization and
 * identifier subsets. The main method writes the whole array to a file as one tModelDetail XML
 * document.
 */
package com.jalmedex.uddi.registry;

import com.jalmedex.capestudio.uddi.server.CategoryBag;
import com.jalmedex.capestudio.uddi.server.Description;
import com.jalmedex.capestudio.uddi.server.KeyedReference;
import com.jalmedex.capestudio.uddi.server.Name;
import com.jalmedex.capestudio.uddi.server.OverviewDoc;
import com.jalmedex.capestudio.uddi.server.TModel;
import com.jalmedex.capestudio.uddi.server.TModelDetail;
import com.jalmedex.capestudio.uddi.server.Truncated;
import com.jalmedex.uddi.api.util.XMLStreamer;
import com.jalmedex.uddi.config.RegistryConfig;
import com.jalmedex.xml.utils.XmlFormatter;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
* Class : UDDITModels<p>
*
* Helper class that contains the standard/built-in tModels making
* up the data for the UDDI specifications.<p>
*
* Note that the tModelKeys are forced to be lowercase.<p>
*/


public class UDDITModels
{
	/**
	 * Built-in tModels in the order the static initializer appends them, from UDDI_TYPES through
	 * THOMAS_REGISTER. The array is sized from the working list, so it holds exactly the sixteen
	 * constants.
	 */
	private final static TModel[]	LIST;
	/**
	 * Categorization subset in a fixed order: UDDI_MISC, NAICS, UDDI_TYPES, UNSPSC, UNSPSC7,
	 * ISO3166. This order differs from the build order used for LIST.
	 */
	private final static Vector		CLASSIFICATIONS;
	/**
	 * Identifier subset, holding DUNS then THOMAS_REGISTER.
	 */
	private final static Vector		IDENTIFIERS;
	
	/**
	* Map that stores the Taxonomy tModels with name and key value fields 
	*/
	private final static HashMap MAP = new HashMap(14);


	/**
	 * Base address shared by the taxonomy and identifier overview documents, each of which appends
	 * its own fragment. The API and transport tModels set full addresses of their own instead.
	 */
	private final static String CORE_TAXONOMIES = "http://www.uddi.org/taxonomies/Core_Taxonomy_OverviewDoc.htm";

	/**
	 * Each constant starts empty here and is populated by the static initializer below. The
	 * reference is final but the object stays mutable, so a setter called on one changes the
	 * single shared instance seen through LIST, the map and the vectors.
	 */
	public final static TModel UDDI_TYPES = new TModel();
	public final static TModel UDDI_INQUIRY = new TModel();
	public final static TModel UDDI_PUBLISH = new TModel();
	public final static TModel UDDI_TAXONOMY = new TModel();
	public final static TModel UDDI_SMTP = new TModel();
	public final static TModel UDDI_FAX = new TModel();
	public final static TModel UDDI_FTP = new TModel();
	public final static TModel UDDI_TELEPHONE = new TModel();
	public final static TModel UDDI_HTTP = new TModel();
	public final static TModel UDDI_MISC = new TModel();
	public final static TModel ISO3166 = new TModel();
	public final static TModel NAICS = new TModel();
	public final static TModel UNSPSC = new TModel();
	public final static TModel UNSPSC7 = new TModel();
	public final static TModel DUNS = new TModel();
	public final static TModel THOMAS_REGISTER = new TModel();


	// initialise all the tmodels from within this block
	static
	{
		// Working list filled in build order. It starts at capacity 14 and grows past it, because
		// sixteen tModels are appended.
		final ArrayList temp = new ArrayList(14);
		

		// ----------------------------------------------------------------------------------
		// UDDI TYPE TAXONOMY TMODEL
		// ----------------------------------------------------------------------------------
		Description[] descs = new Description[1];
		// Every block below follows the same order: description, category bag, name, key, overview
		// document, then registration. The name and key must be set before the MAP.put calls,
		// because those calls read them back through getName().getContent() and getTModelKey();
		// moving the puts earlier would read values not yet set.
		descs[0] = new Description( );
		descs[0].setContent( "UDDI Type Taxonomy" );
		UDDITModels.UDDI_TYPES.setDescription( descs );

		// The types taxonomy tags itself: this reference's tModelKey is the same key UDDI_TYPES
		// receives below. Every category reference in this class points at that key with keyName
		// "types", and only the keyValue varies.
		KeyedReference categoryKeyedRef = new KeyedReference( );
		categoryKeyedRef.setKeyName( "types" );
		categoryKeyedRef.setKeyValue( "categorization" );
		categoryKeyedRef.setTModelKey( "uuid:c1acf26d-9672-4404-9d70-39b756e62ab4" );

		CategoryBag categoryBag = new CategoryBag( );
		KeyedReference []categoryKeyedRefArr = new KeyedReference[1];
		categoryKeyedRefArr[0] = categoryKeyedRef;
		categoryBag.setKeyedReference( categoryKeyedRefArr );
		UDDITModels.UDDI_TYPES.setCategoryBag( categoryBag );

		Name name = new Name( );
		name.setContent( "uddi-org:types" );
		UDDITModels.UDDI_TYPES.setName( name );

		// This key literal is already lowercase, so unlike the later blocks it needs no
		// toLowerCase call to keep the lowercase-key rule.
		UDDITModels.UDDI_TYPES.setTModelKey( "uuid:c1acf26d-9672-4404-9d70-39b756e62ab4" );

		OverviewDoc overviewDoc = new OverviewDoc( );
		overviewDoc.setOverviewURL( CORE_TAXONOMIES + "#UDDItypes" );

		Description []oDescs = new Description[1];
		oDescs[0] = new Description( );
		oDescs[0].setContent( "Taxonomy used to categorize Service Descriptions." );
		overviewDoc.setDescription( oDescs );
		UDDITModels.UDDI_TYPES.setOverviewDoc( overviewDoc );

		// Both puts go into one map, so MAP ends with two entries per tModel, 32 in all, and names
		// and keys share one lookup space. They never collide here, because every key starts with
		// uuid: and no name does.
		MAP.put( UDDITModels.UDDI_TYPES.getName().getContent( ), UDDITModels.UDDI_TYPES );
		MAP.put( UDDITModels.UDDI_TYPES.getTModelKey( ), UDDITModels.UDDI_TYPES );

		// The position of this append fixes the tModel's index in LIST; UDDI_TYPES is appended
		// first, so it is index 0.
		temp.add( UDDITModels.UDDI_TYPES );
		

		// ----------------------------------------------------------------------------------
		// UDDI INQUIRY TMODEL
		// ----------------------------------------------------------------------------------
		descs = new Description[1];
		// New arrays and objects are assigned to descs, kRefs, categoryBag, name and overviewDoc
		// in every block, so no two tModels share a description array, bag or name. Reusing one
		// instance would let a later block overwrite an earlier tModel's content.
		descs[0] = new Description( );
		descs[0].setContent( "UDDI InquiryProxy API - Core Specification" );
		UDDITModels.UDDI_INQUIRY.setDescription( descs );

		// Four references tag this API tModel as a specification with xmlSpec, soapSpec and
		// wsdlSpec values. The array length must match the four slots filled below, because an
		// unfilled slot would stay null inside the bag.
		KeyedReference []kRefs = new KeyedReference[4];
		
		KeyedReference kRef = new KeyedReference( );
		kRef.setKeyName( "types" );
		kRef.setKeyValue( "specification" );
		kRef.setTModelKey( "uuid:c1acf26d-9672-4404-9d70-39b756e62ab4" );
		kRefs[0] = kRef;

		kRef = new KeyedReference( );
		kRef.setKeyName( "types" );
		kRef.setKeyValue( "xmlSpec" );
		kRef.setTModelKey( "uuid:c1acf26d-9672-4404-9d70-39b756e62ab4" );
		kRefs[1] = kRef;

		kRef = new KeyedReference( );
		kRef.setKeyName( "types" );
		kRef.setKeyValue( "soapSpec" );
		kRef.setTModelKey( "uuid:c1acf26d-9672-4404-9d70-39b756e62ab4" );
		kRefs[2] = kRef;

		kRef = new KeyedReference( );
		kRef.setKeyName( "types" );
		kRef.setKeyValue( "wsdlSpec" );
		kRef.setTModelKey( "uuid:c1acf26d-9672-4404-9d70-39b756e62ab4" );
		kRefs[3] = kRef;

		categoryBag = new CategoryBag( );
		categoryBag.setKeyedReference( kRefs );
		UDDITModels.UDDI_INQUIRY.setCategoryBag( categoryBag );

		name = new Name( );
		name.setContent( "uddi-org:inquiry" );
		UDDITModels.UDDI_INQUIRY.setName( name );

		// toLowerCase enforces the lowercase-key rule from the class comment. Map lookups are
		// case-sensitive, so getTModelByKey finds this entry only when given the lowercase form,
		// not the mixed-case literal as written here.
		UDDITModels.UDDI_INQUIRY.setTModelKey( "uuid:4CD7E4BC-648B-426D-9936-443EAAC8AE23".toLowerCase( ) );

		overviewDoc = new OverviewDoc( );
		overviewDoc.setOverviewURL( "http://www.uddi.org/wsdl/inquire_v1.wsdl" );

		oDescs = new Description[1];
		oDescs[0] = new Description( );
		oDescs[0].setContent( "This tModel defines the inquiry API calls for interacting " +
							  "with the UDDI registry." );
		overviewDoc.setDescription( oDescs );
		UDDITModels.UDDI_INQUIRY.setOverviewDoc( overviewDoc );

		MAP.put( UDDITModels.UDDI_INQUIRY.getName().getContent( ), UDDITModels.UDDI_INQUIRY );
		MAP.put( UDDITModels.UDDI_INQUIRY.getTModelKey( ), UDDITModels.UDDI_INQUIRY );

		// Second append, so this tModel is LIST index 1.
		temp.add( UDDITModels.UDDI_INQUIRY );
		

		// ----------------------------------------------------------------------------------
		// UDDI PUBLICATION TMODEL
		// ----------------------------------------------------------------------------------
		descs = new Description[1];
		// Uses the same four-reference layout as the inquiry tModel, built from new objects so
		// that the two bags stay independent.
		descs[0] = new Description( );
		descs[0].setContent( "UDDI Publication API - Core Specification" );
		UDDITModels.UDDI_PUBLISH.setDescription( descs );

		kRefs = new KeyedReference[4];
		kRef = new KeyedReference( );
		kRef.setKeyName( "types" );
		kRef.setKeyValue( "specification" );
		kRef.setTModelKey( "uuid:c1acf26d-9672-4404-9d70-39b756e62ab4" );
		kRefs[0] = kRef;

		kRef = new KeyedReference( );
		kRef.setKeyName( "types" );
		kRef.setKeyValue( "xmlSpec" );
		kRef.setTModelKey( "uuid:c1acf26d-9672-4404-9d70-39b756e62ab4" );
		kRefs[1]=kRef;

		kRef = new KeyedReference( );
		kRef.setKeyName( "types" );
		kRef.setKeyValue( "soapSpec" );
		kRef.setTModelKey( "uuid:c1acf26d-9672-4404-9d70-39b756e62ab4" );
		kRefs[2] = kRef;

		kRef = new KeyedReference( );
		kRef.setKeyName( "types" );
		kRef.setKeyValue( "wsdlSpec" );
		kRef.setTModelKey( "uuid:c1acf26d-9672-4404-9d70-39b756e62ab4" );
		kRefs[3] = kRef;

		categoryBag = new CategoryBag( );
		categoryBag.setKeyedReference( kRefs );
		UDDITModels.UDDI_PUBLISH.setCategoryBag( categoryBag );

		name = new Name( );
		name.setContent( "uddi-org:publication" );
		UDDITModels.UDDI_PUBLISH.setName( name );

		UDDITModels.UDDI_PUBLISH.setTModelKey( "uuid:64C756D1-3374-4E00-AE83-EE12E38FAE63".toLowerCase( ) );

		overviewDoc = new OverviewDoc( );
		overviewDoc.setOverviewURL( "http://www.uddi.org/wsdl/publish_v1.wsdl" );

		oDescs = new Description[1];
		oDescs[0] = new Description( );
		oDescs[0].setContent( "This tModel defines the publish API calls for interacting " +
							  "with the UDDI registry." );
		overviewDoc.setDescription( oDescs );
		UDDITModels.UDDI_PUBLISH.setOverviewDoc( overviewDoc );

		MAP.put( UDDITModels.UDDI_PUBLISH.getName().getContent( ), UDDITModels.UDDI_PUBLISH );
		MAP.put( UDDITModels.UDDI_PUBLISH.getTModelKey( ), UDDITModels.UDDI_PUBLISH );

		// LIST index 2.
		temp.add( UDDITModels.UDDI_PUBLISH );
		

		// ----------------------------------------------------------------------------------
		// UDDI TAXONOMY TMODEL
		// ----------------------------------------------------------------------------------
		descs = new Description[1];
		// Carries the same four specification-style references as the inquiry and publication
		// tModels, which makes three API tModels with identical bags.
		descs[0] = new Description( );
		descs[0].setContent( "UDDI Taxonomy API" );
		UDDITModels.UDDI_TAXONOMY.setDescription( descs );

		kRefs = new KeyedReference[4];
		kRef = new KeyedReference( );
		kRef.setKeyName( "types" );
		kRef.setKeyValue( "specification" );
		kRef.setTModelKey( "uuid:c1acf26d-9672-4404-9d70-39b756e62ab4" );
		kRefs[0] = kRef;

		kRef = new KeyedReference( );
		kRef.setKeyName( "types" );
		kRef.setKeyValue( "xmlSpec" );
		kRef.setTModelKey( "uuid:c1acf26d-9672-4404-9d70-39b756e62ab4" );
		kRefs[1] = kRef;

		kRef = new KeyedReference( );
		kRef.setKeyName( "types" );
		kRef.setKeyValue( "soapSpec" );
		kRef.setTModelKey( "uuid:c1acf26d-9672-4404-9d70-39b756e62ab4" );
		kRefs[2] = kRef;

		kRef = new KeyedReference( );
		kRef.setKeyName( "types" );
		kRef.setKeyValue( "wsdlSpec" );
		kRef.setTModelKey( "uuid:c1acf26d-9672-4404-9d70-39b756e62ab4" );
		kRefs[3] = kRef;

		categoryBag = new CategoryBag( );
		categoryBag.setKeyedReference( kRefs );
		UDDITModels.UDDI_TAXONOMY.setCategoryBag( categoryBag );

		name = new Name( );
		name.setContent( "uddi-org:taxonomy" );
		UDDITModels.UDDI_TAXONOMY.setName( name );

		UDDITModels.UDDI_TAXONOMY.setTModelKey( "uuid:3FB66FB7-5FC3-462F-A351-C140D9BD8304".toLowerCase( ) );

		overviewDoc = new OverviewDoc( );
		overviewDoc.setOverviewURL( "http://www.uddi.org/specification.html" );

		oDescs = new Description[1];
		oDescs[0] = new Description( );
		oDescs[0].setContent( "This tModel defines the taxonomy maintenance API calls for interacting " +
							  "with the UDDI registry." );
		overviewDoc.setDescription( oDescs );
		UDDITModels.UDDI_TAXONOMY.setOverviewDoc( overviewDoc );

		MAP.put( UDDITModels.UDDI_TAXONOMY.getName().getContent( ), UDDITModels.UDDI_TAXONOMY );
		MAP.put( UDDITModels.UDDI_TAXONOMY.getTModelKey( ), UDDITModels.UDDI_TAXONOMY );

		temp.add( UDDITModels.UDDI_TAXONOMY );
		

		// ----------------------------------------------------------------------------------
		// UDDI SMTP TMODEL
		// ----------------------------------------------------------------------------------
		descs = new Description[1];
		// The transport-style entries from here on carry a single category reference, so kRefs is
		// sized 1.
		descs[0] = new Description( );
		descs[0].setContent( "E-mail based web service" );
		UDDITModels.UDDI_SMTP.setDescription( descs );

		kRefs = new KeyedReference[1];
		kRef = new KeyedReference( );
		kRef.setKeyName( "types" );
		kRef.setKeyValue( "transport" );
		kRef.setTModelKey( "uuid:c1acf26d-9672-4404-9d70-39b756e62ab4" );
		kRefs[0] = kRef;

		categoryBag = new CategoryBag( );
		categoryBag.setKeyedReference( kRefs );
		UDDITModels.UDDI_SMTP.setCategoryBag( categoryBag );

		name = new Name( );
		name.setContent( "uddi-org:smtp" );
		UDDITModels.UDDI_SMTP.setName( name );

		UDDITModels.UDDI_SMTP.setTModelKey( "uuid:93335D49-3EFB-48A0-ACEA-EA102B60DDC6".toLowerCase( ) );

		overviewDoc = new OverviewDoc( );
		overviewDoc.setOverviewURL( "http://www.uddi.org/specification.html" );

		oDescs = new Description[1];
		oDescs[0] = new Description( );
		oDescs[0].setContent( "This tModel defines a web service that is invoked through SMTP email transmissions. " +
							  "These transmissions may be either between people or applications." );
		overviewDoc.setDescription( oDescs );
		UDDITModels.UDDI_SMTP.setOverviewDoc( overviewDoc );

		MAP.put( UDDITModels.UDDI_SMTP.getName().getContent( ), UDDITModels.UDDI_SMTP );
		MAP.put( UDDITModels.UDDI_SMTP.getTModelKey( ), UDDITModels.UDDI_SMTP );

		temp.add( UDDITModels.UDDI_SMTP );
		

		// ----------------------------------------------------------------------------------
		// UDDI FAX TMODEL
		// ----------------------------------------------------------------------------------
		descs = new Description[1];
		// Its one reference carries the value "protocol". A search for the "transport" value used
		// by the smtp, ftp and http tModels therefore does not return this one.
		descs[0] = new Description( );
		descs[0].setContent( "Fax based web service" );
		UDDITModels.UDDI_FAX.setDescription( descs );

		kRefs = new KeyedReference[1];
		kRef = new KeyedReference( );
		kRef.setKeyName( "types" );
		kRef.setKeyValue( "protocol" );
		kRef.setTModelKey( "uuid:c1acf26d-9672-4404-9d70-39b756e62ab4" );
		kRefs[0] = kRef;

		categoryBag = new CategoryBag( );
		categoryBag.setKeyedReference( kRefs );
		UDDITModels.UDDI_FAX.setCategoryBag( categoryBag );

		name = new Name( );
		name.setContent( "uddi-org:fax" );
		UDDITModels.UDDI_FAX.setName( name );

		UDDITModels.UDDI_FAX.setTModelKey( "uuid:1A2B00BE-6E2C-42F5-875B-56F32686E0E7".toLowerCase( ) );

		overviewDoc = new OverviewDoc( );
		overviewDoc.setOverviewURL( "http://www.uddi.org/specification.html" );

		oDescs = new Description[1];
		oDescs[0] = new Description( );
		oDescs[0].setContent( "This tModel is used to describe a web service that is " +
							  "invoked through fax transmissions. " +
							  "These transmissions may be either between people or applications." );
		overviewDoc.setDescription( oDescs );
		UDDITModels.UDDI_FAX.setOverviewDoc( overviewDoc );

		MAP.put( UDDITModels.UDDI_FAX.getName().getContent( ), UDDITModels.UDDI_FAX );
		MAP.put( UDDITModels.UDDI_FAX.getTModelKey( ), UDDITModels.UDDI_FAX );

		temp.add( UDDITModels.UDDI_FAX );
		

		// ----------------------------------------------------------------------------------
		// UDDI FTP TMODEL
		// ----------------------------------------------------------------------------------
		descs = new Description[1];
		// Built like the smtp block, with a single "transport" reference.
		descs[0] = new Description( );
		descs[0].setContent( "File transfer protocol (ftp) based web service" );
		UDDITModels.UDDI_FTP.setDescription( descs );

		kRefs = new KeyedReference[1];
		kRef = new KeyedReference( );
		kRef.setKeyName( "types" );
		kRef.setKeyValue( "transport" );
		kRef.setTModelKey( "uuid:c1acf26d-9672-4404-9d70-39b756e62ab4" );
		kRefs[0] = kRef;

		categoryBag = new CategoryBag( );
		categoryBag.setKeyedReference( kRefs );
		UDDITModels.UDDI_FTP.setCategoryBag( categoryBag );

		name = new Name( );
		name.setContent( "uddi-org:ftp" );
		UDDITModels.UDDI_FTP.setName( name );

		UDDITModels.UDDI_FTP.setTModelKey( "uuid:5FCF5CD0-629A-4C50-8B16-F94E9CF2A674".toLowerCase( ) );

		overviewDoc = new OverviewDoc( );
		overviewDoc.setOverviewURL( "http://www.uddi.org/specification.html" );

		oDescs = new Description[1];

		oDescs[0] = new Description( );
		oDescs[0].setContent( "This tModel is used to describe a web service that is " +
							  "invoked through file transfers via the ftp protocol." );
		overviewDoc.setDescription( oDescs );
		UDDITModels.UDDI_FTP.setOverviewDoc( overviewDoc );

		MAP.put( UDDITModels.UDDI_FTP.getName().getContent( ), UDDITModels.UDDI_FTP );
		MAP.put( UDDITModels.UDDI_FTP.getTModelKey( ), UDDITModels.UDDI_FTP );

		temp.add( UDDITModels.UDDI_FTP );
		

		// ----------------------------------------------------------------------------------
		// UDDI TELEPHONE TMODEL
		// ----------------------------------------------------------------------------------
		descs = new Description[1];
		// Its single reference uses the "specification" value, so by category it groups with the
		// API tModels rather than with smtp, ftp and http.
		descs[0] = new Description( );
		descs[0].setContent( "Telephone based web service" );
		UDDITModels.UDDI_TELEPHONE.setDescription( descs );

		kRefs = new KeyedReference[1];
		kRef = new KeyedReference( );
		kRef.setKeyName( "types" );
		kRef.setKeyValue( "specification" );
		kRef.setTModelKey( "uuid:c1acf26d-9672-4404-9d70-39b756e62ab4" );
		kRefs[0] = kRef;

		categoryBag = new CategoryBag( );
		categoryBag.setKeyedReference( kRefs );
		UDDITModels.UDDI_TELEPHONE.setCategoryBag( categoryBag );

		name = new Name( );
		name.setContent( "uddi-org:telephone" );
		UDDITModels.UDDI_TELEPHONE.setName( name );

		UDDITModels.UDDI_TELEPHONE.setTModelKey( "uuid:38E12427-5536-4260-A6F9-B5B530E63A07".toLowerCase( ) );

		overviewDoc = new OverviewDoc( );
		overviewDoc.setOverviewURL( "http://www.uddi.org/specification.html" );

		oDescs = new Description[1];
		oDescs[0] = new Description( );
		oDescs[0].setContent( "This tModel is used to describe a web service that is invoked through a telephone and " +
							  "interaction by voice and/or touch-tone." );
		overviewDoc.setDescription( oDescs );
		UDDITModels.UDDI_TELEPHONE.setOverviewDoc( overviewDoc );

		MAP.put( UDDITModels.UDDI_TELEPHONE.getName().getContent( ), UDDITModels.UDDI_TELEPHONE );
		MAP.put( UDDITModels.UDDI_TELEPHONE.getTModelKey( ), UDDITModels.UDDI_TELEPHONE );

		temp.add( UDDITModels.UDDI_TELEPHONE );
		

		// ----------------------------------------------------------------------------------
		// UDDI HTTP TMODEL
		// ----------------------------------------------------------------------------------
		descs = new Description[1];
		// Another single "transport" reference, making smtp, ftp and http the three tModels that
		// share that value.
		descs[0] = new Description( );
		descs[0].setContent( "An http or web browser based web service" );
		UDDITModels.UDDI_HTTP.setDescription( descs );

		kRefs = new KeyedReference[1];
		kRef = new KeyedReference( );
		kRef.setKeyName( "types" );
		kRef.setKeyValue( "transport" );
		kRef.setTModelKey( "uuid:c1acf26d-9672-4404-9d70-39b756e62ab4" );
		kRefs[0] = kRef;

		categoryBag = new CategoryBag( );
		categoryBag.setKeyedReference( kRefs );
		UDDITModels.UDDI_HTTP.setCategoryBag( categoryBag );

		name = new Name( );
		name.setContent( "uddi-org:http" );
		UDDITModels.UDDI_HTTP.setName( name );

		UDDITModels.UDDI_HTTP.setTModelKey( "uuid:68DE9E80-AD09-469D-8A37-088422BFBC36".toLowerCase( ) );

		overviewDoc = new OverviewDoc( );
		overviewDoc.setOverviewURL( "http://www.uddi.org/specification.html" );

		oDescs = new Description[1];
		oDescs[0] = new Description( );
		oDescs[0].setContent( "This tModel is used to describe a web service that is invoked through a web browser " +
							  "and/or the http protocol." );
		overviewDoc.setDescription( oDescs );
		UDDITModels.UDDI_HTTP.setOverviewDoc( overviewDoc );

		MAP.put( UDDITModels.UDDI_HTTP.getName().getContent( ), UDDITModels.UDDI_HTTP );
		MAP.put( UDDITModels.UDDI_HTTP.getTModelKey( ), UDDITModels.UDDI_HTTP );

		// LIST index 8, the last of the API and transport group; the remaining blocks build
		// taxonomies and identifiers.
		temp.add( UDDITModels.UDDI_HTTP );
		

		// ----------------------------------------------------------------------------------
		// ISO 3166 TMODEL
		// ----------------------------------------------------------------------------------
		descs = new Description[1];
		// From here on, each taxonomy tModel carries one "categorization" reference and takes its
		// overview address from CORE_TAXONOMIES plus a fragment.
		descs[0] = new Description( );
		descs[0].setContent( "ISO 3166 Geographic Taxonomy" );
		UDDITModels.ISO3166.setDescription( descs );

		kRefs = new KeyedReference[1];
		kRef = new KeyedReference( );
		kRef.setKeyName( "types" );
		kRef.setKeyValue( "categorization" );
		kRef.setTModelKey( "uuid:c1acf26d-9672-4404-9d70-39b756e62ab4" );
		kRefs[0] = kRef;

		categoryBag = new CategoryBag( );
		categoryBag.setKeyedReference( kRefs );
		UDDITModels.ISO3166.setCategoryBag( categoryBag );

		name = new Name( );
		name.setContent( "uddi-org:iso-ch:3166-1999" );
		UDDITModels.ISO3166.setName( name );

		UDDITModels.ISO3166.setTModelKey( "uuid:4E49A8D6-D5A2-4FC2-93A0-0411D8D19E88".toLowerCase( ) );

		overviewDoc = new OverviewDoc( );
		overviewDoc.setOverviewURL( CORE_TAXONOMIES + "#ISO3166" );

		oDescs = new Description[1];
		oDescs[0] = new Description( );
		oDescs[0].setContent( "Taxonomy used to categorize entries by geographic location." );
		overviewDoc.setDescription( oDescs );
		UDDITModels.ISO3166.setOverviewDoc( overviewDoc );

		MAP.put( UDDITModels.ISO3166.getName().getContent( ), UDDITModels.ISO3166 );
		MAP.put( UDDITModels.ISO3166.getTModelKey( ), UDDITModels.ISO3166 );
		
		// LIST index 9.
		temp.add( UDDITModels.ISO3166 );
		

		// ----------------------------------------------------------------------------------
		// NAICS/NTIS-GOV TMODEL
		// ----------------------------------------------------------------------------------
		descs = new Description[1];
		// Built like the ISO3166 block, with one "categorization" reference and a CORE_TAXONOMIES
		// overview fragment.
		descs[0] = new Description( );
		descs[0].setContent( "Business Taxonomy: NAICS (1997 Release)" );
		UDDITModels.NAICS.setDescription( descs );

		kRefs = new KeyedReference[1];
		kRef = new KeyedReference( );
		kRef.setKeyName( "types" );
		kRef.setKeyValue( "categorization" );
		kRef.setTModelKey( "uuid:c1acf26d-9672-4404-9d70-39b756e62ab4" );
		kRefs[0] = kRef;

		categoryBag = new CategoryBag( );
		categoryBag.setKeyedReference( kRefs );
		UDDITModels.NAICS.setCategoryBag( categoryBag );

		name = new Name( );
		name.setContent( "ntis-gov:naics:1997" );
		UDDITModels.NAICS.setName( name );

		UDDITModels.NAICS.setTModelKey( "uuid:C0B9FE13-179F-413D-8A5B-5004DB8E5BB2".toLowerCase( ) );

		overviewDoc = new OverviewDoc( );
		overviewDoc.setOverviewURL( CORE_TAXONOMIES + "#NAICS" );

		oDescs = new Description[1];
		oDescs[0] = new Description( );
		oDescs[0].setContent( "This tModel defines the NAICS industry taxonomy." );
		overviewDoc.setDescription( oDescs );
		UDDITModels.NAICS.setOverviewDoc( overviewDoc );

		MAP.put( UDDITModels.NAICS.getName().getContent( ), UDDITModels.NAICS );
		MAP.put( UDDITModels.NAICS.getTModelKey( ), UDDITModels.NAICS );

		temp.add( UDDITModels.NAICS );
		

		// ----------------------------------------------------------------------------------
		// UNSPSC:3-1 TMODEL
		// ----------------------------------------------------------------------------------
		descs = new Description[1];
		// UNSPSC and UNSPSC7 are separate tModels with different names and keys, and
		// getTModelByName tells them apart only by the exact string. For example,
		// "unspsc-org:unspsc" returns UNSPSC7, while "unspsc-org:unspsc:3-1" returns UNSPSC.
		descs[0] = new Description( );
		descs[0].setContent( "Product Taxonomy: UNSPSC:3-1" );
		UDDITModels.UNSPSC.setDescription( descs );

		kRefs = new KeyedReference[1];
		kRef = new KeyedReference( );
		kRef.setKeyName( "types" );
		kRef.setKeyValue( "categorization" );
		kRef.setTModelKey( "uuid:c1acf26d-9672-4404-9d70-39b756e62ab4" );
		kRefs[0] = kRef;

		categoryBag = new CategoryBag( );
		categoryBag.setKeyedReference( kRefs );
		UDDITModels.UNSPSC.setCategoryBag( categoryBag );

		name = new Name( );
		name.setContent( "unspsc-org:unspsc:3-1" );
		UDDITModels.UNSPSC.setName( name );

		UDDITModels.UNSPSC.setTModelKey( "uuid:DB77450D-9FA8-45D4-A7BC-04411D14E384".toLowerCase( ) );

		overviewDoc = new OverviewDoc( );
		overviewDoc.setOverviewURL( CORE_TAXONOMIES + "#UNSPSC" );

		oDescs = new Description[1];
		oDescs[0] = new Description( );
		oDescs[0].setContent( "This tModel defines the UNSPSC product taxonomy." );
		overviewDoc.setDescription( oDescs );
		UDDITModels.UNSPSC.setOverviewDoc( overviewDoc );

		MAP.put( UDDITModels.UNSPSC.getName().getContent( ), UDDITModels.UNSPSC );
		MAP.put( UDDITModels.UNSPSC.getTModelKey( ), UDDITModels.UNSPSC );

		temp.add( UDDITModels.UNSPSC );
		

		// ----------------------------------------------------------------------------------
		// UNSPSC VERSION 7.3 TMODEL
		// ----------------------------------------------------------------------------------
		descs = new Description[1];
		descs[0] = new Description( );
		descs[0].setContent( "Product and Services Taxonomy: UNSPSC (Version 7.3)" );
		UDDITModels.UNSPSC7.setDescription( descs );

		kRefs = new KeyedReference[1];
		kRef = new KeyedReference( );
		kRef.setKeyName( "types" );
		kRef.setKeyValue( "categorization" );
		kRef.setTModelKey( "uuid:c1acf26d-9672-4404-9d70-39b756e62ab4" );
		kRefs[0] = kRef;

		categoryBag = new CategoryBag( );
		categoryBag.setKeyedReference( kRefs );
		UDDITModels.UNSPSC7.setCategoryBag( categoryBag );

		name = new Name( );
		name.setContent( "unspsc-org:unspsc" );
		UDDITModels.UNSPSC7.setName( name );

		UDDITModels.UNSPSC7.setTModelKey( "uuid:CD153257-086A-4237-B336-6BDCBDCC6634".toLowerCase( ) );

		overviewDoc = new OverviewDoc( );
		overviewDoc.setOverviewURL( CORE_TAXONOMIES + "#UNSPSC7" );

		oDescs = new Description[1];
		oDescs[0] = new Description( );
		oDescs[0].setContent( "This tModel defines the UNSPSC products and services taxonomy." );
		overviewDoc.setDescription( oDescs );
		UDDITModels.UNSPSC7.setOverviewDoc( overviewDoc );

		MAP.put( UDDITModels.UNSPSC7.getName().getContent( ), UDDITModels.UNSPSC7 );
		MAP.put( UDDITModels.UNSPSC7.getTModelKey( ), UDDITModels.UNSPSC7 );

		temp.add( UDDITModels.UNSPSC7 );
		

		// ----------------------------------------------------------------------------------
		// OTHER TAXONOMY TMODEL
		// ----------------------------------------------------------------------------------
		descs = new Description[1];
		// Appended after UNSPSC7, so it sits at LIST index 13 even though it comes first in
		// CLASSIFICATIONS.
		descs[0] = new Description( );
		descs[0].setContent( "Other Taxonomy" );
		UDDITModels.UDDI_MISC.setDescription( descs );

		kRefs = new KeyedReference[1];
		kRef = new KeyedReference( );
		kRef.setKeyName( "types" );
		kRef.setKeyValue( "categorization" );
		kRef.setTModelKey( "uuid:c1acf26d-9672-4404-9d70-39b756e62ab4" );
		kRefs[0] = kRef;

		categoryBag = new CategoryBag( );
		categoryBag.setKeyedReference( kRefs );
		UDDITModels.UDDI_MISC.setCategoryBag( categoryBag );

		name = new Name( );
		name.setContent( "uddi-org:misc-taxonomy" );
		UDDITModels.UDDI_MISC.setName( name );

		UDDITModels.UDDI_MISC.setTModelKey( "uuid:A035A07C-F362-44DD-8F95-E2B134BF43B4".toLowerCase( ) );

		overviewDoc = new OverviewDoc( );
		overviewDoc.setOverviewURL( CORE_TAXONOMIES + "#GenKW" );

		oDescs = new Description[1];
		oDescs[0] = new Description( );
		oDescs[0].setContent( "This tModel defines an unidentified taxonomy." );
		overviewDoc.setDescription( oDescs );
		UDDITModels.UDDI_MISC.setOverviewDoc( overviewDoc );

		MAP.put( UDDITModels.UDDI_MISC.getName().getContent( ), UDDITModels.UDDI_MISC );
		MAP.put( UDDITModels.UDDI_MISC.getTModelKey( ), UDDITModels.UDDI_MISC );

		temp.add( UDDITModels.UDDI_MISC );
		

		// ----------------------------------------------------------------------------------
		// DUN & BRADSTREET D-U-N-S NUMBER IDENTIFIER TMODEL
		// ----------------------------------------------------------------------------------
		descs = new Description[1];
		// The identifier tModels carry the value "identifier" instead of "categorization". They
		// are the only two entries collected into IDENTIFIERS.
		descs[0] = new Description( );
		descs[0].setContent( "Dun & Bradstreet D-U-N-S Number" );
		UDDITModels.DUNS.setDescription( descs );

		kRefs = new KeyedReference[1];
		kRef = new KeyedReference( );
		kRef.setKeyName( "types" );
		kRef.setKeyValue( "identifier" );
		kRef.setTModelKey( "uuid:c1acf26d-9672-4404-9d70-39b756e62ab4" );
		kRefs[0] = kRef;

		categoryBag = new CategoryBag( );
		categoryBag.setKeyedReference( kRefs );
		UDDITModels.DUNS.setCategoryBag( categoryBag );

		name = new Name( );
		name.setContent( "dnb-com:D-U-N-S" );
		UDDITModels.DUNS.setName( name );

		UDDITModels.DUNS.setTModelKey( "uuid:8609C81E-EE1F-4D5A-B202-3EB13AD01823".toLowerCase( ) );

		overviewDoc = new OverviewDoc( );
		overviewDoc.setOverviewURL( CORE_TAXONOMIES + "#D-U-N-S" );

		oDescs = new Description[1];
		oDescs[0] = new Description( );
		oDescs[0].setContent( "This tModel is used for the Dun & Bradstreet D-U-N-S Number Identifier." );
		overviewDoc.setDescription( oDescs );
		UDDITModels.DUNS.setOverviewDoc( overviewDoc );

		MAP.put( UDDITModels.DUNS.getName().getContent( ), UDDITModels.DUNS );
		MAP.put( UDDITModels.DUNS.getTModelKey( ), UDDITModels.DUNS );

		temp.add( UDDITModels.DUNS );
		

		// ----------------------------------------------------------------------------------
		// THOMAS REGISTER SUPPLIER IDENTIFIER TMODEL
		// ----------------------------------------------------------------------------------
		descs = new Description[1];
		// Built like the DUNS block and appended last, at LIST index 15.
		descs[0] = new Description( );
		descs[0].setContent( "Thomas Registry Suppliers" );
		UDDITModels.THOMAS_REGISTER.setDescription( descs );

		kRefs = new KeyedReference[1];
		kRef = new KeyedReference( );
		kRef.setKeyName( "types" );
		kRef.setKeyValue( "identifier" );
		kRef.setTModelKey( "uuid:c1acf26d-9672-4404-9d70-39b756e62ab4" );
		kRefs[0] = kRef;

		categoryBag = new CategoryBag( );
		categoryBag.setKeyedReference( kRefs );
		UDDITModels.THOMAS_REGISTER.setCategoryBag( categoryBag );

		name = new Name( );
		name.setContent( "thomasregister-com:supplierID" );
		UDDITModels.THOMAS_REGISTER.setName( name );

		UDDITModels.THOMAS_REGISTER.setTModelKey( "uuid:B1B1BAF5-2329-43E6-AE13-BA8E97195039".toLowerCase( ) );

		overviewDoc = new OverviewDoc( );
		overviewDoc.setOverviewURL( CORE_TAXONOMIES + "#Thomas" );

		oDescs = new Description[1];
		oDescs[0] = new Description( );
		oDescs[0].setContent( "This tModel is used for Thomas Register supplier identifier codes." );
		overviewDoc.setDescription( oDescs );
		UDDITModels.THOMAS_REGISTER.setOverviewDoc( overviewDoc );

		MAP.put( UDDITModels.THOMAS_REGISTER.getName().getContent( ), UDDITModels.THOMAS_REGISTER );
		MAP.put( UDDITModels.THOMAS_REGISTER.getTModelKey( ), UDDITModels.THOMAS_REGISTER );

		// This is the final append; temp now holds sixteen tModels, which fixes the LIST length
		// below.
		temp.add( UDDITModels.THOMAS_REGISTER );

		// Sizing the array from the list means that adding or removing a block above changes the
		// LIST length automatically. The two vectors below are filled by hand, so they must be
		// updated separately.
		LIST = new TModel[temp.size( )];

		// Copies in iteration order, so LIST[k] is the k-th tModel appended, and count ends equal
		// to temp.size().
		final Iterator i = temp.iterator( );
		int count = 0;
		while( i.hasNext( ) )
		{
			LIST[count] = (TModel)i.next( );
			count++;
		}

		// The explicit indices 0 to 5 each equal the current size, so add(index, ..) acts as a
		// plain append here. An index past the current size would throw
		// ArrayIndexOutOfBoundsException.
		CLASSIFICATIONS = new Vector(6);
		CLASSIFICATIONS.add( 0, UDDITModels.UDDI_MISC );
		CLASSIFICATIONS.add( 1, UDDITModels.NAICS );
		CLASSIFICATIONS.add( 2, UDDITModels.UDDI_TYPES );
		CLASSIFICATIONS.add( 3, UDDITModels.UNSPSC );
		CLASSIFICATIONS.add( 4, UDDITModels.UNSPSC7 );
		CLASSIFICATIONS.add( 5, UDDITModels.ISO3166 );

		// Capacity 2 matches the two identifiers added.
		IDENTIFIERS = new Vector(2);
		IDENTIFIERS.add( 0, UDDITModels.DUNS );
		IDENTIFIERS.add( 1, UDDITModels.THOMAS_REGISTER );
	}
	

	/**
	* Private constructor to stop anyone instantiating
	*/
	private UDDITModels( ) { }

	
	/**
	* Returns a list of the loaded built in tModels
	*
	* @return TModel[]  the list of built in tModels
	*/
	public static TModel[] getTModelList( )
	{
		// Returns the same array instance on every call rather than a copy. A caller that replaces
		// an element changes what later callers, and main, see.
		return LIST;
	}
	
	
	/**
	* Returns a list of categorization taxonomies
	*
	* @return Vector a Vector of categorization taxonomies
	*/
	public static Vector getClassificationTModels( )
	{
		// Returns the shared Vector itself, so adding to or removing from it changes the set that
		// every later caller receives.
		return CLASSIFICATIONS;
	}
	
	
	/**
	* Returns a list of identifier taxonomies
	*
	* @return Vector a Vector of identifier taxonomies
	*/
	public static Vector getIdentifierTModels( )
	{
		// Also returns the shared Vector, with the same sharing rule as getClassificationTModels.
		return IDENTIFIERS;
	}
	

	/**
	* Return a specific tModel by its name
	*
	* @return TModel the tModel corresponding to the name provided
	*/
	public static TModel getTModelByName( String name )
	{
		// Looks up the combined map, so it also answers for a tModel key, not only a name; an
		// unknown string or null returns null. For example, "uddi-org:http" yields UDDI_HTTP.
		return (TModel)MAP.get( name );
	}
	
	
	/**
	* Return a specific tModel by its key
	*
	* @return TModel the tModel corresponding to the key provided
	*/
	public static TModel getTModelByKey( String tModelKey )
	{
		// The lookup is case-sensitive. Keys were lowercased at build time, so only the lowercase
		// form finds an entry, and callers must lowercase mixed-case keys first. A name such as
		// "uddi-org:types" also succeeds here, because names share the map.
		return (TModel)MAP.get( tModelKey );
	}
	
	
	/**
	* Main method that generates the XML into the specified file.
	*
	* <P>
	* <PRE>
	* Usage : UDDITModels &lt;output filename&gt;
	* </PRE>
	*
	* @param args  command line parameters specified by the user
	*/
	public static void main( String[] args )
	{
		// All status and error messages go to standard output.
		final PrintStream stream = System.out;
		
		// Exactly one argument, the output path, is accepted. Zero or several arguments print
		// usage and exit with status 1 before any file is opened.
		if( args.length != 1 )
		{
			stream.println( "Usage : UDDITModels <output filename>" );
			System.exit( 1 );
		}
		
		Writer w = null;
		
		try {
			// FileWriter creates or overwrites the target file, and the buffered wrapper holds
			// output until the flush below.
			w = new BufferedWriter( new FileWriter( args[0] ) );

			// The XML declaration, a generated-file comment naming this class, and the serialized
			// detail all accumulate in one buffer before anything is written.
			StringBuffer buf = new StringBuffer( );
			buf.append( "<?xml version=\"1.0\" standalone=\"yes\"?>\n" );
			buf.append( "<!--\n" );
			buf.append( "    This file has been automatically generated by\n" );
			buf.append( "    " + UDDITModels.class.getName( ) + "\n" );
			buf.append( "    please do not hand-edit, regenerate if needed.\n" );
			buf.append( "-->\n\n" );

			final TModelDetail tmd = new TModelDetail( );
			// The operator is read from the registry configuration, so the run depends on that
			// configuration being available. Any exception thrown there lands in the catch block
			// below.
			tmd.setOperator( RegistryConfig.getHandle( ).getOperator( ) );
			// Marks the detail as not truncated, since the whole LIST is included.
			tmd.setTruncated( Truncated.fromString( "false" ) );

			final XmlFormatter fmt = new XmlFormatter( );

			// Passes the shared LIST array, so the detail holds the tModels in build order.
			tmd.setTModel( UDDITModels.getTModelList( ) );
			// XMLStreamer appends the detail's XML to buf after the header. The whole buffered
			// text, header included, then goes through formatXmlText in a single write.
			XMLStreamer.toXML( buf, tmd );	

			w.write( fmt.formatXmlText( buf.toString( ) ) );
			// The flush pushes the buffered text to the file before the success message is
			// printed.
			w.flush( );
					
			stream.println( "Succesfully generated XML file " + args[0] );
		}
		catch( Exception e ) {
			// Any exception from configuration, serialization or file output is reported here with
			// its message, and the process exits with status 1.
			stream.println( "Unable to create UDDITModels : " + e.getMessage( ) );
			System.exit( 1 );
		}
		finally {
			try{
				// w stays null when FileWriter itself failed, so the close is skipped in that
				// case. A failure while closing is printed but not rethrown.
				if( w != null )
				{
					w.close( );
				}
			} catch( Exception e ) {
				stream.println( "Unable to close writer : " + e.getMessage( ) );
			}
		}
	}
}
