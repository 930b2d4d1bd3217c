-- The registry's tables, as com.jalmedex.uddi.registry.DBObjectNames names them, with the
-- sizes of com.jalmedex.uddi.api.util.FieldLengths. Run when the database is opened.

CREATE TABLE IF NOT EXISTS BusinessEntity (
  BusinessKey VARCHAR(41),
  Name VARCHAR(128),
  NameUC VARCHAR(128),
  Description VARCHAR(255),
  AuthorizedName VARCHAR(64),
  OperatorSite VARCHAR(255),
  LastUpdated VARCHAR(32)
);

CREATE TABLE IF NOT EXISTS Business_KeyedReference (
  BEKeyedReference VARCHAR(41),
  BusinessKey VARCHAR(41),
  KeyName VARCHAR(128),
  KeyNameUC VARCHAR(128),
  KeyValue VARCHAR(128),
  KeyValueUC VARCHAR(128),
  TModelKey VARCHAR(255),
  Classification VARCHAR(32)
);

CREATE TABLE IF NOT EXISTS BusinessService (
  ServiceKey VARCHAR(41),
  BusinessKey VARCHAR(41),
  Name VARCHAR(128),
  NameUC VARCHAR(128),
  Description VARCHAR(255),
  LastUpdated VARCHAR(32)
);

CREATE TABLE IF NOT EXISTS Service_KeyedReference (
  BSKeyedReference VARCHAR(41),
  ServiceKey VARCHAR(41),
  KeyName VARCHAR(128),
  KeyNameUC VARCHAR(128),
  KeyValue VARCHAR(128),
  KeyValueUC VARCHAR(128),
  TModelKey VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS BindingTemplate (
  BindingKey VARCHAR(41),
  ServiceKey VARCHAR(41),
  Description VARCHAR(255),
  AccessPointUrlType VARCHAR(16),
  AccessPointUrl VARCHAR(255),
  HostingRedirector VARCHAR(41),
  LastUpdated VARCHAR(32)
);

CREATE TABLE IF NOT EXISTS TModelInstanceInfo (
  TMInstanceKey VARCHAR(41),
  BindingKey VARCHAR(41),
  TModelKey VARCHAR(255),
  Description VARCHAR(255),
  InstanceDesc VARCHAR(255),
  InstanceParms VARCHAR(255),
  OverviewDesc VARCHAR(255),
  OverviewURL VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS Contact (
  ContactKey VARCHAR(41),
  BusinessKey VARCHAR(41),
  PersonName VARCHAR(32),
  Description VARCHAR(255),
  UseType VARCHAR(32)
);

CREATE TABLE IF NOT EXISTS Contact_Address (
  ContactAddressKey VARCHAR(41),
  ContactKey VARCHAR(41),
  SortCode VARCHAR(10),
  UseType VARCHAR(32),
  AddressLine1 VARCHAR(40),
  AddressLine2 VARCHAR(40),
  AddressLine3 VARCHAR(40),
  AddressLine4 VARCHAR(40),
  AddressLine5 VARCHAR(40)
);

CREATE TABLE IF NOT EXISTS Contact_Email (
  ContactEmailKey VARCHAR(41),
  ContactKey VARCHAR(41),
  UseType VARCHAR(32),
  Address VARCHAR(128)
);

CREATE TABLE IF NOT EXISTS Contact_Phone (
  ContactPhoneKey VARCHAR(41),
  ContactKey VARCHAR(41),
  UseType VARCHAR(32),
  PhoneNumber VARCHAR(50)
);

CREATE TABLE IF NOT EXISTS DiscoveryURL (
  DiscoveryUrlKey VARCHAR(41),
  BusinessKey VARCHAR(41),
  UseType VARCHAR(32),
  DiscoveryUrl VARCHAR(255)
);

CREATE TABLE IF NOT EXISTS TModel (
  TModelKey VARCHAR(255),
  Name VARCHAR(128),
  NameUC VARCHAR(128),
  AuthorizedName VARCHAR(64),
  OperatorSite VARCHAR(255),
  Description VARCHAR(255),
  OverviewDesc VARCHAR(255),
  OverviewUrl VARCHAR(255),
  Status VARCHAR(16),
  LastUpdated VARCHAR(32)
);

CREATE TABLE IF NOT EXISTS TModel_KeyedReference (
  TMKeyedReference VARCHAR(41),
  TModelKey VARCHAR(255),
  TMO_TModelKey VARCHAR(255),
  KeyName VARCHAR(128),
  KeyNameUC VARCHAR(128),
  KeyValue VARCHAR(128),
  KeyValueUC VARCHAR(128),
  Classification VARCHAR(32)
);
