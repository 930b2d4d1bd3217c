/*
 * Holds the table and column names of the registry's SQL schema as string constants, one block per
 * table, each constant carrying its block's prefix. Child tables point to their parent through a
 * column spelt the same as the parent's key column. For example, ContactKey appears in the three
 * contact child tables and BusinessKey in the business children, so the two constants in a
 * parent-child join hold equal strings.
 */
package com.jalmedex.uddi.registry;

/**
 * This interface defines all of the constant Database object names used by the
 * UDDI-i Registry.  Any changes to the SQL database table structure should be
 * reflected by in this interface.
 *
 */
public interface DBObjectNames {
    //----------------------------------------
    // Contact Address (Child of Contact)
    //----------------------------------------
	public static final String  ADDRESS_TABLENAME = "Contact_Address";
	/**
	 * Own row key of the address table, separate from ADDRESS_CONTACT_KEY, which holds the owning
	 * contact's key.
	 */
	public static final String  ADDRESS_ADDRESS_KEY = "ContactAddressKey";
	/**
	 * Same string as CONTACT_KEY, so an address row joins to its contact on ContactKey; the email
	 * and phone tables use the same column name.
	 */
	public static final String  ADDRESS_CONTACT_KEY = "ContactKey";
	public static final String  ADDRESS_SORTCODE = "SortCode";
	public static final String  ADDRESS_USETYPE = "UseType";
	/**
	 * Only five line columns are named here, so code mapping an address to this table has no
	 * constant for a sixth line.
	 */
	public static final String  ADDRESS_ADDRESS_LINE1 = "AddressLine1";
	public static final String  ADDRESS_ADDRESS_LINE2 = "AddressLine2";
	public static final String  ADDRESS_ADDRESS_LINE3 = "AddressLine3";
	public static final String  ADDRESS_ADDRESS_LINE4 = "AddressLine4";
	public static final String  ADDRESS_ADDRESS_LINE5 = "AddressLine5";
	

    //----------------------------------------
    // Business Entity (Parent)
    //----------------------------------------
	public static final String  BE_TABLENAME = "BusinessEntity";
	/**
	 * Every key up to 41 characters is kept whole by RegistryHelper.checkKey for business, service
	 * and binding keys, and longer ones are cut to 41, so the key columns must hold at least 41
	 * characters.
	 */
	public static final String  BE_BUSINESS_KEY = "BusinessKey";
	/**
	 * Name is also a column of BusinessService and TModel, and Description and LastUpdated recur
	 * in several tables, so a query joining two of these tables must qualify such columns with the
	 * table name.
	 */
	public static final String  BE_NAME = "Name";
    public static final String  BE_NAMEUC = "NameUC";
	public static final String  BE_DESCRIPTION = "Description";
	public static final String  BE_AUTHORIZED_NAME = "AuthorizedName";
	/**
	 * OperatorSite is also TM_OPERATOR's column, as AuthorizedName is TM_AUTHORIZED_NAME's, so
	 * both parent tables store these fields under matching names.
	 */
	public static final String  BE_OPERATOR = "OperatorSite";
	public static final String  BE_LAST_UPDATED = "LastUpdated";
	

    //----------------------------------------
    // Business Service (Child of Business)
    //----------------------------------------
	public static final String  BS_TABLENAME = "BusinessService";
	/**
	 * Keys that pass through RegistryHelper.checkKey are lowercased first, so a service key given
	 * as 'UUID:AB' becomes 'uuid:ab' there.
	 */
	public static final String  BS_SERVICE_KEY = "ServiceKey";
	public static final String  BS_BUSINESS_KEY = "BusinessKey";
	public static final String  BS_NAME = "Name";
	public static final String  BS_NAMEUC = "NameUC";
	public static final String  BS_DESCRIPTION = "Description";
	public static final String  BS_LAST_UPDATED = "LastUpdated";
	

    //----------------------------------------
    // Business Entity KeyedReference (Child of Business Entity)
    //----------------------------------------
	public static final String  BEKR_TABLENAME = "Business_KeyedReference";
	public static final String  BEKR_KEYED_REFERENCE = "BEKeyedReference";
	public static final String  BEKR_BUSINESS_KEY = "BusinessKey";
	public static final String  BEKR_KEYNAME = "KeyName";
	public static final String  BEKR_KEYNAMEUC = "KeyNameUC";
	public static final String  BEKR_KEYVALUE = "KeyValue";
	public static final String  BEKR_KEYVALUEUC = "KeyValueUC";
	public static final String  BEKR_TMODEL_KEY = "TModelKey";
	/**
	 * The service keyed-reference block has no classification constant, so code mapping all three
	 * keyed-reference tables the same way must leave this column out for services.
	 */
	public static final String  BEKR_CLASSIFICATION = "Classification";
	

    //----------------------------------------
    // Business Service KeyedReference (Child of Business Service)
    //----------------------------------------
	public static final String  BSKR_TABLENAME = "Service_KeyedReference";
	public static final String  BSKR_KEYED_REFERENCE = "BSKeyedReference";
	/**
	 * Service keyed references and binding templates both join to BusinessService through
	 * ServiceKey.
	 */
	public static final String  BSKR_SERVICE_KEY = "ServiceKey";
	public static final String  BSKR_KEYNAME = "KeyName";
	public static final String  BSKR_KEYNAMEUC = "KeyNameUC";
	public static final String  BSKR_KEYVALUE = "KeyValue";
	public static final String  BSKR_KEYVALUEUC = "KeyValueUC";
	public static final String  BSKR_TMODEL_KEY = "TModelKey";

    //----------------------------------------
    // Binding Template (Child of Service)
    //----------------------------------------
	public static final String  BT_TABLENAME = "BindingTemplate";
	/**
	 * Binding keys take the same checkKey path as service and business keys, so a 50-character
	 * binding key is kept as its first 41 characters, and TMI_BINDING_KEY must hold that width
	 * too.
	 */
	public static final String  BT_BINDING_KEY = "BindingKey";
	public static final String  BT_SERVICE_KEY = "ServiceKey";
	public static final String  BT_DESCRIPTION = "Description";
	public static final String  BT_ACCESS_POINT_URL_TYPE = "AccessPointUrlType";
	public static final String  BT_ACCESS_POINT_URL = "AccessPointUrl";
	public static final String  BT_HOSTING_REDIRECTOR = "HostingRedirector";
	public static final String  BT_LAST_UPDATED = "LastUpdated";


    //----------------------------------------
    // Contact (Parent)
    //----------------------------------------
	public static final String  CONTACT_TABLENAME = "Contact";
	public static final String  CONTACT_KEY = "ContactKey";
	/**
	 * A contact belongs to a business entity through BusinessKey, and each address, email or phone
	 * row belongs to a contact, giving a two-level chain below the entity.
	 */
	public static final String  CONTACT_BUSINESS_KEY = "BusinessKey";
	public static final String  CONTACT_PERSONNAME = "PersonName";
	public static final String  CONTACT_DESCRIPTION = "Description";
	public static final String  CONTACT_USETYPE = "UseType";
	

    //----------------------------------------
    // Discovery URL (Child of Business Entity)
    //----------------------------------------
	public static final String  DISCURL_TABLENAME = "DiscoveryURL";
	public static final String  DISCURL_KEY = "DiscoveryUrlKey";
	public static final String  DISCURL_BUSINESS_KEY = "BusinessKey";
	public static final String  DISCURL_USETYPE = "UseType";
	public static final String  DISCURL_URL = "DiscoveryUrl";
	

    //----------------------------------------
    // Contact Email (Child of Contact)
    //----------------------------------------
	public static final String  EMAIL_TABLENAME = "Contact_Email";
	public static final String  EMAIL_EMAIL_KEY = "ContactEmailKey";
	public static final String  EMAIL_CONTACT_KEY = "ContactKey";
	public static final String  EMAIL_USETYPE = "UseType";
	/**
	 * The column is called Address even in the email table, so it is easy to confuse with the
	 * Contact_Address table named by ADDRESS_TABLENAME.
	 */
	public static final String  EMAIL_ADDRESS = "Address";
	

    //----------------------------------------
    // Contact Phone (Child of Contact)
    //----------------------------------------
	public static final String  PHONE_TABLENAME = "Contact_Phone";
	public static final String  PHONE_PHONE_KEY = "ContactPhoneKey";
	public static final String  PHONE_CONTACT_KEY = "ContactKey";
	public static final String  PHONE_USETYPE = "UseType";
	public static final String  PHONE_NUMBER = "PhoneNumber";
	

    //----------------------------------------
    // TModel (TModel Parent)
    //----------------------------------------
	public static final String  TM_TABLENAME = "TModel";
	/**
	 * checkKey lowercases a tModel key, throws InvalidKeyPassedException unless it then contains
	 * 'uuid:', and cuts anything longer than FieldLengths.TMODEL_KEY; so 'UUID:x' passes as
	 * 'uuid:x' while 'abc' fails.
	 */
	public static final String  TM_TMODEL_KEY = "TModelKey";
	public static final String  TM_NAME = "Name";
	public static final String  TM_NAMEUC = "NameUC";
    public static final String  TM_AUTHORIZED_NAME = "AuthorizedName";
	public static final String  TM_OPERATOR = "OperatorSite";
	public static final String  TM_DESCRIPTION = "Description";
	public static final String  TM_OVERVIEW_DESCRIPTION = "OverviewDesc";
	public static final String  TM_OVERVIEW_URL = "OverviewUrl";
	public static final String  TM_STATUS = "Status";
	public static final String  TM_LAST_UPDATED = "LastUpdated";


    //----------------------------------------
    // TModelInstanceInfo (Child of Binding Template)
    //----------------------------------------
	public static final String  TMI_TABLENAME = "TModelInstanceInfo";
	public static final String  TMI_TMODELINSTANCE_KEY = "TMInstanceKey";
	public static final String  TMI_BINDING_KEY = "BindingKey";
	/**
	 * Holds a TModelKey like TM_TMODEL_KEY, while TMI_BINDING_KEY holds the key of the row's
	 * binding template.
	 */
	public static final String  TMI_TMODEL_KEY = "TModelKey";
	public static final String  TMI_DESCRIPTION = "Description";
	public static final String  TMI_INSTANCE_DESCRIPTION = "InstanceDesc";
	public static final String  TMI_INSTANCE_PARMS = "InstanceParms";
	public static final String  TMI_OVERVIEW_DESCRIPTION = "OverviewDesc";
	/**
	 * Spelt OverviewURL here but OverviewUrl in TM_OVERVIEW_URL, so column names should come from
	 * these constants rather than be retyped.
	 */
	public static final String  TMI_OVERVIEW_URL = "OverviewURL";

    //----------------------------------------
    // TModel KeyedReference (Child of TModel)
    //----------------------------------------
	public static final String  TMKR_TABLENAME = "TModel_KeyedReference";
	public static final String  TMKR_KEYED_REFERENCE = "TMKeyedReference";
	public static final String  TMKR_TMODEL_KEY = "TModelKey";
	/**
	 * TModel_KeyedReference has two tModel-key columns, this one and TMKR_TMODEL_KEY, so a query
	 * must name the one it means.
	 */
	public static final String  TMKR_TMO_TMODEL_KEY = "TMO_TModelKey";
	public static final String  TMKR_KEYNAME = "KeyName";
	public static final String  TMKR_KEYNAMEUC = "KeyNameUC";
	public static final String  TMKR_KEYVALUE = "KeyValue";
	public static final String  TMKR_KEYVALUEUC = "KeyValueUC";
	public static final String  TMKR_CLASSIFICATION = "Classification";
	

}
