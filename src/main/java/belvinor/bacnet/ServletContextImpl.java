/*
 * HTTP context for the servlet registration: it lets every request through, looks resources up
 * beside this class, and returns null for MIME types so the HTTP service uses its own mapping.
 */
package belvinor.bacnet;

import java.io.IOException;
import java.net.URL;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.osgi.service.http.HttpContext;

public class ServletContextImpl implements HttpContext {



	public ServletContextImpl(){
	}

	public boolean handleSecurity(
		HttpServletRequest request,
		HttpServletResponse response
	) throws java.io.IOException{
		return true;
	}

	public URL getResource(String name){
		return getClass().getResource(name);
	}

	public String getMimeType(String name){
		return null;
	}
}
