package com.jalmedex.uddi.setup;

import com.jalmedex.logger.LogControl;
import com.jalmedex.logger.Logger;
import com.jalmedex.uddi.api.util.XMLStreamer;
import com.jalmedex.uddi.config.RegistryConfig;
import com.jalmedex.uddi.registry.UDDITModels;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.soap.SOAPException;
import org.uddi4j.UDDIException;
import org.uddi4j.client.UDDIProxy;
import org.uddi4j.datatype.tmodel.TModel;
import org.uddi4j.response.AuthToken;
import org.uddi4j.response.BusinessList;
import org.uddi4j.response.TModelList;
import org.uddi4j.transport.TransportException;
import org.xml.sax.InputSource;

/**
 * The UDDIDatabase class allows a user to initialise a database containing 
 * the tModels required by a UDDI database. <P>
 *
 * This class must be run prior to the use of the Registry when the
 * Registry is initially installed. It checks the <em>core</em> and <em>demos</em>
 * entries of the Registry database.
 */
public class UDDIDatabase {

    /**
     * The Logger used for logging messages from the UDDIDatabase
     */
    private static final Logger logger = LogControl.getLogger("UDDIDatabase");
    /**
     * Relative path to uddi database
     */
    private static final String UDDIDB_DIR = (File.separator)+"uddi"+(File.separator)+"db";

	/**
	 * The authentication token (issued by the security service) used
     * for all communication with the UDDI registry. 
	 */
	private AuthToken token;
	
	/**
	 * The proxy to the UDDI regsitry.
	 */
	private UDDIProxy proxy;
	
	/**
	 * The username of the individual with rightful access to update the UDDI registry,
     * used to construct the token.
	 */
	private final transient static String USERNAME = "capeconnect";
	
	/**
	 * The password for the username required to access rights to update the UDDI registry.
	 */
	private transient String password = "capeconnect";
		
	/**
	 * Constructor for UDDIDatabase
	 */
	public UDDIDatabase() throws MalformedURLException {

        String inquiryUrl = RegistryConfig.getHandle().getInquiryURL();
        String publishUrl = RegistryConfig.getHandle().getPublishURL();
        
		if (logger.isDebugEnabled()) logger.debug((new StringBuffer("Creating UDDIProxy with inquiryUrl: ").append(inquiryUrl).
                                                  append(" and publishUrl: ").append(publishUrl)).toString());

		proxy = new UDDIProxy(new URL(inquiryUrl), new URL(publishUrl));
	}
	
	/**
	 * Login to the UDDI database. 
     */
	protected void login() throws UDDIException, TransportException {
		
		if (logger.isDebugEnabled()) logger.debug((new StringBuffer("Attempting login with username: ").append(USERNAME)).toString());
		try {
			token = proxy.get_authToken(USERNAME, password);
			
		} catch (UDDIException e) {
        
			logger.error((new StringBuffer("Login failed with UDDIException for username:").append(USERNAME).
                          append(" ").append(e.getDispositionReport().getErrInfoText())).toString());
			throw e;
			
		} catch (TransportException e) {
			
			logger.error((new StringBuffer("Login failed with SOAPException for username:").append(USERNAME).
                          append(" ").append(e.getMessage())).toString());
			throw e;
		}
	}
	
	/**
	 * Install the UDDI tModels if they are not all present, and check
     * whether the core CapeConnect business is published.
	 */
	protected void installCore()
			throws Exception {
		
		// install all of the required uddi tModels
		TModelList tmodels = proxy.find_tModel("uddi-", null, 0);
		if ((tmodels.getTModelInfos() == null) ||
			(tmodels.getTModelInfos().getTModelInfoVector().size() < 11)){
			
			Vector v = new Vector();
			com.jalmedex.capestudio.uddi.server.TModel[] builtIns = UDDITModels.getTModelList();
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			for (int i = 0; i < builtIns.length; i++) {
				// published as the user logged in and the configured operator
				builtIns[i].setAuthorizedName(USERNAME);
				builtIns[i].setOperator(RegistryConfig.getHandle().getOperator());
				StringBuffer xml = new StringBuffer();
				XMLStreamer.toXML(xml, builtIns[i]);
				v.add(new TModel(builder.parse(
					new InputSource(new StringReader(xml.toString()))).getDocumentElement()));
			}
           
			logger.info("Publishing UDDI tModels to database...");
            proxy.save_tModel(token.getAuthInfoString(), v);
			
		}

        // check whether the core business is already published
        BusinessList businesses = proxy.find_business("CapeConnect Services", null, 0);
        if ((businesses.getBusinessInfos() == null) ||
            (businesses.getBusinessInfos().getBusinessInfoVector().size() == 0)) {

            logger.info("Publishing core tModels to database...");
            logger.info("Publishing core business to database...");
            
        }
		
	}

	/**
	 * Check whether the demo business is published.
	 */
	protected void installDemos()
			throws SOAPException, UDDIException, TransportException {
		
		// check whether the demo business is already installed
		BusinessList businesses = proxy.find_business("CapeConnect Demos", null, 0);
		if ((businesses.getBusinessInfos() == null) ||
			(businesses.getBusinessInfos().getBusinessInfoVector().size() == 0)) {

			logger.info("Publishing demo tModels to database...");
			logger.info("Publishing demo business to database...");
			
		}
		
	}
	
	/**
	 * Method getPassword
	 * @return String
	 */
	protected static String getPassword() {

		String password = null;

		try {

			BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
            
			PrintStream stream = System.out;
			stream.println("To publish to the UDDI registry, enter the password for the \"jalmedex\" user.\n");
			stream.print("Password: ");
            
            password = br.readLine();
            
		} catch (IOException ex) {
            
			logger.error("Unable to get the password for the JalmeDex user", ex);
            
		}

		return password;
		
	}

    /**
     * Method setPassword
	 * @param newPassword String
     */
    protected void setPassword(String newPassword)  {
		this.password = newPassword;
    }

	
	/**
	 * Method logout
	 */
	protected void logout() 
		throws SOAPException, UDDIException, TransportException {

        // if there was one, properly log out
        if(token != null)
            proxy.discard_authToken(token.getAuthInfo());

	}
	
	/**
	 * Install the needed pieces in the database for the Registry.
     * @param args String[], the command line arguments. There is one command
     * line option for this class, run-once. Specifying run-once will suppress the prompt
     * for a password normally read from standard input when the method is called.
	 */
	public static final void main(String[] args) {
		
		boolean promptForPassword = true;
		for(int i = 0; i < args.length; i++) {    
			if("run-once".equals(args[i])) {
                promptForPassword = false;
			}
		}
		
        UDDIDatabase db = null;
		try {
			
			db = new UDDIDatabase();
            
            if(promptForPassword)
                db.setPassword(getPassword());
            
			// login to the registry
			db.login();

            // install the RegistryBase tModels etc
			db.installCore();
			
			// finally add demos
			db.installDemos();
			
		} catch (UDDIException e) {
			if (e.getDispositionReport() != null) {
				logger.error((new StringBuffer().append(e.getDispositionReport().getErrCode())
					.append(" ").append(e.getDispositionReport().getErrInfoText())
					.append(" - Database not initialised.")).toString(), e);
			} else {
				logger.error((new StringBuffer().append(e.getFaultCode())
					.append(" ").append(e.getFaultString())
					.append(" - Database not initialised.")).toString(), e);
			}
            
		} catch (MalformedURLException e) {
            
            logger.error("Invalid UDDI registry URL - Database not initialised.", e);
           
        } catch (Exception e) {
            
            logger.error("Unknown exception - Database not initialised.", e);            	
            
		} finally {
			try {
				if(db != null)
					db.logout();
				
			} catch (SOAPException e) {
				logger.error((new StringBuffer().append("A SOAPException occurred: ")
					.append(e.getMessage())).toString());
			} catch (UDDIException e) {
				logger.error((new StringBuffer().append("Error logging out of registry - ")
					.append(e.getFaultString())).toString());
			} catch (TransportException e) {
				logger.error((new StringBuffer().append("A TransportException occurred: ")
					.append(e.getMessage())).toString());
			}
		}
		
	}

}
