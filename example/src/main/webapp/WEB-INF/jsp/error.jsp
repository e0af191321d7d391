<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://peldetix.co.jp/arkfw/tags" prefix="fw" %>
<fw:outPage>
<h1>Error</h1>
<html:errors/>
<logic:present name="org.apache.struts.action.ERROR" scope="session">
<bean:define id="sessionErrors" name="org.apache.struts.action.ERROR" scope="session" type="org.apache.struts.action.ActionMessages"/>
<html:errors name="sessionErrors"/>
</logic:present>
<p><a href="menu.do">Menu</a> <a href="login.jsp">Log in</a></p>
</fw:outPage>
