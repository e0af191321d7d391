<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://peldetix.co.jp/arkfw/tags" prefix="fw" %>
<fw:outPage>
<h1>Register a person</h1>
<html:errors/>
<html:form action="/register">
<fw:parameterHiddenMap includes="source"/>
<p><fw:wcRemark fieldNameKey="label.name">Name</fw:wcRemark> <html:text property="person$name"/></p>
<p><fw:wcRemark fieldNameKey="label.kana">Katakana name</fw:wcRemark> <html:text property="kana"/></p>
<p><fw:wcRemark fieldNameKey="label.zip">Post code</fw:wcRemark> <html:text property="zip"/></p>
<p><fw:wcRemark fieldNameKey="label.tel">Phone</fw:wcRemark> <html:text property="tel"/></p>
<p><fw:wcRemark fieldNameKey="label.age">Age</fw:wcRemark> <html:text property="age"/></p>
<p><fw:wcRemark fieldNameKey="label.height">Height</fw:wcRemark> <html:text property="height"/></p>
<p><fw:wcRemark fieldNameKey="label.email">Email</fw:wcRemark> <html:text property="email"/></p>
<p><fw:wcRemark fieldNameKey="label.code">Code</fw:wcRemark> <html:text property="code"/></p>
<p>Gender <html:select property="gender"><html:option value="1">female</html:option><html:option value="2">male</html:option></html:select></p>
<p><fw:wcRemark fieldNameKey="label.birthday">Birthday</fw:wcRemark>
<html:select property="birthYear"><html:option value="">-</html:option><fw:optionsFromTo from="1950" to="2011"/></html:select>
<html:select property="birthMonth"><html:option value="">-</html:option><fw:optionsFromTo from="1" to="13"/></html:select>
<html:select property="birthDay"><html:option value="">-</html:option><fw:optionsFromTo from="1" to="32"/></html:select></p>
<p>Memo<br><html:textarea property="memo" rows="4" cols="40"/></p>
<html:submit value="Register"/>
</html:form>
</fw:outPage>
