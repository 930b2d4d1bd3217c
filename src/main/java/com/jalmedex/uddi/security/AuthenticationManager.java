package com.jalmedex.uddi.security;

import com.jalmedex.uddi.api.exception.AuthenticationTokenExpiredException;
import com.jalmedex.uddi.api.exception.AuthenticationTokenRequiredException;
import com.jalmedex.uddi.api.exception.UnknownUserException;

import java.io.Serializable;

import org.uddi4j.response.AuthToken;

/**
 * The AuthenticationManager is used as a central mechanism for performing
 * authentication/authorization within the UDDI registry.
 */

public interface AuthenticationManager extends Serializable {

    /**
     * Method login
     * @param userName String, name of the user
     * @param password String, password of the user
     * @return AuthToken
     * @throws UnknownUserException
     */
    public AuthToken login(String userName, String password) 
		throws UnknownUserException;


    /**
     * Method logout:  removes any stored authentication information for
	 * an authToken.
     * @param authToken AuthToken
     * @throws AuthenticationTokenRequiredException
     */
    public void logout(AuthToken authToken) throws AuthenticationTokenRequiredException;


    /**
     * Method isSessionValid
     * @param authToken AuthToken, the authentication token received after calling login().
     * @throws AuthenticationTokenExpiredException if user session has expired
     * @throws AuthenticationTokenRequiredException
     */
    public void isSessionValid(AuthToken authToken) 
		throws AuthenticationTokenExpiredException, AuthenticationTokenRequiredException;


    /**
     * Method getUserId
     * @param authToken AuthToken
     * @return String, name of the user
     * @throws AuthenticationTokenExpiredException
     * @throws AuthenticationTokenRequiredException
     */
    public String getUserId(AuthToken authToken) 
		throws AuthenticationTokenExpiredException, AuthenticationTokenRequiredException;

}
