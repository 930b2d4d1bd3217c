package com.jalmedex.uddi.security;

import com.jalmedex.capeconnect.security.authentication.CCAuthenticate;
import com.jalmedex.capeconnect.soap.proxy.ConcreteProxyFactory;
import com.jalmedex.logger.LogControl;
import com.jalmedex.logger.Logger;
import com.jalmedex.uddi.api.exception.AuthenticationTokenExpiredException;
import com.jalmedex.uddi.api.exception.AuthenticationTokenRequiredException;
import com.jalmedex.uddi.api.exception.UnknownUserException;
import com.jalmedex.uddi.config.RegistryConfig;

import java.io.File;
import java.net.InetAddress;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.uddi4j.response.AuthToken;

/**
 * The UDDIAuthenticationManager is used as a central mechanism for performing
 * authentication/authorization within the UDDI registry.  To use this 
 * authenticator you will need to do the following configuration.
 * <br><br>
 * The feature can be enabled/disabled by firstly setting a boolean system property 
 * "<b>uddi.no-authenticate</b>" when starting CapeConnect. When this property is true 
 * the authentication mechanism is disabled, otherwise if false or not set it is enabled.
 * <br><br>
 * Secondly, the authentication service is located through the registry
 * configuration: where to find the CCAuthenticate service and which service to use.
 *
 * <b>#Authentication</b>
 * <br>AuthenticationURL=http://localhost:9000/CapeConnect/services/CCAuthenticate
 * <br>AuthenticationService=CCAuthenticate
 * <br><br>
 * <br>
 * @see RegistryConfig
 */
public class UDDIAuthenticationManager implements AuthenticationManager {
	
	/**
	 * Boolean flag whether authentication is enabled or not.
	 */
	private final static boolean AUTHENTICATE = !((getSystemPropertyAsBoolean("uddi.no-authenticate")));

	/**
	 * The name of this module.
	 */
	private final static String MODULE = "UDDIAuthentication";

	/**
	 * The module's logger - we log messages here.
	 */
	private final static Logger 
		logger = LogControl.getLogger(MODULE);

    /**
	 * The authenticator to use for this AuthenticationManager
     */
	private CCAuthenticate authenticate;

	/**
	 * Reference to the only instance of this class.
	 */
	private static volatile AuthenticationManager instance;

	
	/**
	 * The name of the CapeConnect node in the configuration file.
	 */
	private String operator;

	
    /**
	 * The ip address for this node.
     */
	private InetAddress inetAddr;

	/**
	 * Map contains the session tokens used for verifcation, shared by the request threads.
	 */
	private Map tokens = Collections.synchronizedMap(new HashMap());


	/**
     * Creates a new instance of UDDIAuthenticationManager
	 */
	private UDDIAuthenticationManager() {

		try {
			if ( AUTHENTICATE ) {
				// create an Authenticator
				authenticate = createAuthenticator();
				if (logger.isDebugEnabled()) logger.debug("authenticate: "+ authenticate);
			}

			// setup stuff for this CapeConnect instance
			this.operator = RegistryConfig.getHandle().getOperator();
			inetAddr = InetAddress.getLocalHost();
			if (logger.isDebugEnabled()) logger.debug("inetAddr = "+inetAddr);
			
		} catch (Exception e) {
			logger.error("error initialising", e);
		}

    }

    /**
     * Method getInstance
	 * @return AuthenticationManager, singleton instance
     */
    public static AuthenticationManager getInstance() {
		if (logger.isDebugEnabled()) logger.debug("getInstance()");
		if (instance == null) {
			synchronized(UDDIAuthenticationManager.class) {
				if (instance == null) {
					instance = new UDDIAuthenticationManager();
				}
			}
		}
		return instance;
    }

	/**
	 * Method login
	 * @param username String, name of the user
	 * @param password String, password of the user
	 * @return AuthToken
 	 * @throws UnknownUserException
	 */
	public AuthToken login(String username, String password) 
	  throws UnknownUserException {

		if (logger.isDebugEnabled()) logger.debug("login("+username+")");

		// make sure the credentials are valid
        String ticket = null;
		try {
			
			if (authenticate != null)
				ticket = authenticate.login(username, password);
			else
				if ( !AUTHENTICATE )
					// fake it by just having an authtoken which matches
					// the username, just don't have two users the same, okay
					ticket = new Integer(username.hashCode()).toString();

			if (logger.isDebugEnabled()) logger.debug("ticket : " + ticket);

		} catch (Exception ex) {

			logger.error("unable to authenticate", ex);
			throw new UnknownUserException("Unable to authenticate user : "+ex.getMessage(), operator);
            
		}

		// if no ticket was issued, then thrown an exception
		if (ticket == null) {
			
			logger.error("unable to create ticket");
			throw new UnknownUserException("Unable to authenticate user.", operator);

		}
		
		// create a new AuthToken and register it for later verification
		AuthToken token = new AuthToken(operator, ticket);
		tokens.put(createTokenKey(token), username);

		return token;
		
	}

    /**
     * Method logout
	 * @param authToken AuthToken
     * @throws AuthenticationTokenRequiredException
     */
    public void logout(AuthToken authToken)
		throws AuthenticationTokenRequiredException {

		if (logger.isDebugEnabled()) logger.debug("logout("+authToken+")");

		try {

			// check if this token is currently valid
			isSessionValid(authToken);

			// remove it from the store
			String key = createTokenKey(authToken);
			if (authenticate != null)
				authenticate.logout((String) tokens.get(key));

			// now remove from token store
			tokens.remove(key);

		} catch (AuthenticationTokenRequiredException ex) {
			
			throw ex;
			
        } catch (Exception ex) {

			// default for any other kind of exception is a token is not valid
			throw new AuthenticationTokenRequiredException("Can't logout user. "+ex.getMessage(), operator);

		}
    }

    /**
     * Method isSessionValid
	 * @param authToken AuthToken, the authentication token received after calling login().
     * @throws AuthenticationTokenExpiredException
	 * @throws AuthenticationTokenRequiredException
     */
    public void isSessionValid(AuthToken authToken) 
		throws AuthenticationTokenExpiredException, AuthenticationTokenRequiredException {

		if (logger.isDebugEnabled()) logger.debug("isSessionValid("+authToken+")");

		boolean valid = false;
		try {
			
			// context object is null ?
			if ( (authToken == null) || (authToken.getAuthInfo() == null) || (authToken.getAuthInfoString() == null) ) 
				throw new AuthenticationTokenRequiredException("AuthToken is required.", operator);
			
			if (authenticate != null)
				valid = authenticate.sessionIsValid(authToken.getAuthInfoString(), inetAddr);
			else
				if ( !AUTHENTICATE )
					valid = true;
            
			if (logger.isDebugEnabled()) logger.debug("isSessionValid("+authToken.getAuthInfoString()+") - "+valid);
			
		} catch (AuthenticationTokenRequiredException ex) {

			throw ex;

		} catch (Exception ex) {
			
			// default for any other kind of exception is a token is not valid
			throw new AuthenticationTokenExpiredException("AuthToken is required.", operator);
			
		}
		
		// if not true then the session was not valid
		if (!valid)
			throw new AuthenticationTokenExpiredException("AuthToken has expired.", operator);

    }

    /**
     * Method getUserId
	 * @param authToken AuthToken
     * @return String
     * @throws AuthenticationTokenExpiredException
     * @throws AuthenticationTokenRequiredException
     */
    public String getUserId(AuthToken authToken) 
		throws AuthenticationTokenExpiredException, AuthenticationTokenRequiredException {

		if (logger.isDebugEnabled()) logger.debug("getUserId("+authToken+")");

		// if not a valid session, then throw exception
		isSessionValid(authToken);

		// okay, all okay
		return (String) tokens.get(createTokenKey(authToken));

    }


	/**
	 * Method createTokenKey
	 * @param token AuthToken
	 * @return String, "operator//authtoken" as a string for using as a key in a map 
	 */
	private String createTokenKey(AuthToken token) {
		
		if (token == null)
			return "";

		return token.getOperator() + "//" + token.getAuthInfoString();
		
	}

    /**
     * Method createAuthenticator
	 * @throws Exception if could not create a proxy to the service
     */
    private CCAuthenticate createAuthenticator() throws Exception {

		return (CCAuthenticate) createProxy( CCAuthenticate.class, 
                                             RegistryConfig.getHandle().getAuthenticationURL(), 
                                             RegistryConfig.getHandle().getAuthenticationService());

    }

    /**
     * Method createProxy
	 * @param interfaceClass Class
	 * @param serviceURL String
	 * @param serviceName String
     * @return Object
     * @throws Exception
     */
	private Object createProxy(Class interfaceClass, String serviceURL, String serviceName) throws Exception {
		
		// get the cc home for accessing the wsdl and service description
		String cchome = System.getProperty("cc.home","."); 

		URL descURL = new File(cchome
							   +"/webservices/"+serviceName
							   +"/ws-application.xml").toURL(); 

		URL wsdlURL = new File(cchome
							   +"/webservices/"+serviceName+"/"
							   +serviceName+".wsdl").toURL();

		return ConcreteProxyFactory.createProxy(interfaceClass, serviceName, wsdlURL, descURL, serviceURL);
		
	}

	/**
	 * Method getSystemProperty
	 * @param name String, the name of the system property/method
	 * @return String, value of the system property
	 */
	private static String getSystemProperty(String name) { 

		try {

			return System.getProperty(name);

		} catch (Exception ex) {

			logger.error("Unable to getSystemProperty : "+name, ex);
			return null;

		}

	}

	/**
	 * Method getSystemPropertyAsBoolean
	 * @param sysprop String
	 * @return boolean
	 */
	private static boolean getSystemPropertyAsBoolean(String sysprop) {

		String prop = getSystemProperty(sysprop);
		if (prop != null) {

			try {

				return ((new Boolean(prop)).booleanValue());

			} catch (Exception ex) {
				
				// this is okay
				logger.error("Unable to find System Property : "+sysprop);
				
			}
		}

		return false;

	}

}
