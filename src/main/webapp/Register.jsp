<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html:html>
<body>
<html:errors/>
<html:form action="/Register">
  <bean:message key="label.firstName"/> <html:text property="firstName"/><br>
  <bean:message key="label.password"/> <html:password property="password"/><br>
  <bean:message key="label.passwordConfirm"/> <html:password property="passwordConfirm"/><br>
  <html:submit><bean:message key="button.submit"/></html:submit>
</html:form>
</body>
</html:html>
