<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%-- Mobile error page (model: errorMessage). --%>
<!DOCTYPE html>
<html>
<head>
  <meta charset="UTF-8">
  <meta name="viewport" content="width=device-width, initial-scale=1">
  <title>RMS</title>
</head>
<body>
  <p id="error"><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(String.valueOf(request.getAttribute("errorMessage"))) %></p>
</body>
</html>
