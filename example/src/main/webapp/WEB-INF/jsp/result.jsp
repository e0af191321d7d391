<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://peldetix.co.jp/arkfw/tags" prefix="fw" %>
<fw:outPage>
<h1>Registered</h1>
<html:messages id="msg" message="true"><p class="info"><bean:write name="msg"/></p></html:messages>
<table>
<tr><td>Name</td><td id="name"><bean:write name="registerForm" property="person$name"/></td></tr>
<tr><td>Katakana name</td><td id="kana"><bean:write name="registerForm" property="kana"/></td></tr>
<tr><td>Post code</td><td id="zip"><bean:write name="registerForm" property="zip"/></td></tr>
<tr><td>Phone</td><td id="tel"><bean:write name="registerForm" property="tel"/></td></tr>
<tr><td>Age</td><td id="age"><bean:write name="registerForm" property="age"/></td></tr>
<tr><td>Height</td><td id="height"><bean:write name="registerForm" property="height"/></td></tr>
<tr><td>Email</td><td id="email"><bean:write name="registerForm" property="email"/></td></tr>
<tr><td>Code</td><td id="code"><bean:write name="registerForm" property="code"/></td></tr>
<tr><td>Gender</td><td id="gender"><fw:displayedValue name="registerForm" property="gender" formName="registerForm" convertMap="genders"/></td></tr>
<tr><td>Birthday</td><td><fw:dateText name="registerForm" property="birthday" pattern="yyyy/MM/dd" readonly="true"/></td></tr>
<tr><td>Memo</td><td id="memo"><fw:multiLineWrite name="registerForm" property="memo"/></td></tr>
</table>
<fw:preOrBr name="registerForm" property="memo"/>
<form action="dispatch.do" method="post">
<fw:hiddenMap name="registerForm" property="genders" prefix="gender_"/>
<input type="submit" name="again" value="Register another">
<input type="image" name="menu" src="img/menu.svg" alt="Back to the menu">
<input type="submit" name="nothing" value="Stay">
</form>
</fw:outPage>
