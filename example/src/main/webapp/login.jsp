<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://peldetix.co.jp/arkfw/tags" prefix="fw" %>
<fw:outPage>
<h1>Log in</h1>
<html:errors/>
<html:form action="/login">
<p><fw:wcRemark fieldNameKey="label.userId">User id</fw:wcRemark> <html:text property="userId"/></p>
<p><fw:wcRemark fieldNameKey="label.password">Password</fw:wcRemark> <html:password property="password"/></p>
<p>Nickname <html:text property="nickname"/></p>
<html:submit value="Log in"/>
</html:form>
<p>Users: alice / alicepw (user, admin), bob / bobpw (user).</p>
</fw:outPage>
