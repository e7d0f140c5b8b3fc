<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%-- Mobile schedule page of a location (model: locationName, locationId, username,
     schedulelocale). Its script reads the schedule feed m/api/locations/{id}/schedule and lists
     the bookings, one row per item of the feed. --%>
<!DOCTYPE html>
<html lang="${schedulelocale}">
<head>
  <meta charset="UTF-8">
  <meta name="viewport" content="width=device-width, initial-scale=1">
  <title>${locationName}</title>
  <style>
    body { font-family: sans-serif; margin: 1em; }
    table { border-collapse: collapse; width: 100%; }
    td, th { border-bottom: 1px solid #ccc; padding: .4em; text-align: left; }
  </style>
</head>
<body>
  <h1 id="location" data-location-id="${locationId}">${locationName}</h1>
  <p id="user">${username}</p>
  <table>
    <thead><tr><th>Start</th><th>End</th><th>Subject</th></tr></thead>
    <tbody id="schedule"></tbody>
  </table>
  <script>
    (function () {
      var url = '${pageContext.request.contextPath}/m/api/locations/${locationId}/schedule?tzOffset='
          + new Date().getTimezoneOffset();
      var xhr = new XMLHttpRequest();
      xhr.open('GET', url);
      xhr.setRequestHeader('Accept', 'application/xml');
      xhr.onload = function () {
        var body = document.getElementById('schedule');
        var items = xhr.responseXML ? xhr.responseXML.getElementsByTagName('item') : [];
        function text(item, name) {
          var e = item.getElementsByTagName(name)[0];
          return e ? e.textContent : '';
        }
        // the feed's times are UTC; shown at the browser's local time
        function local(item, name) {
          var d = new Date(text(item, name).replace(' ', 'T') + 'Z');
          return new Date(d - d.getTimezoneOffset() * 60000).toISOString().slice(0, 19).replace('T', ' ');
        }
        for (var i = 0; i < items.length; i++) {
          var row = body.insertRow();
          row.insertCell().textContent = local(items[i], 'start_date');
          row.insertCell().textContent = local(items[i], 'end_date');
          row.insertCell().textContent = text(items[i], 'text');
        }
      };
      xhr.send();
    })();
  </script>
</body>
</html>
