<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://peldetix.co.jp/arkfw/tags" prefix="fw" %>
<fw:outPage backgroundColor="#ffffee">
<h1>Menu</h1>
<fw:loginArg id="who"/>
<p>Logged in as: <span id="who"><bean:write name="who"/></span></p>
<fw:inRole role="admin"><p><a href="download.do">Download the user list</a> (administrators)</p></fw:inRole>
<fw:notInRole role="admin"><p>You are not an administrator.</p></fw:notInRole>
<p><a href="entry.do?source=menu">Register a person</a></p>
<p><a href="logout.do">Log out</a></p>
<fw:debugPrint includes="wc_sessionid"/>
</fw:outPage>
