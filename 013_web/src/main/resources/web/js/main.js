// Fills the configuration page from the client's API and tests a server connection.
var api = "/web/module/RMS/client/api/";

function getJson(path, callback) {
    var request = new XMLHttpRequest();
    request.onload = function () { callback(JSON.parse(request.responseText)); };
    request.open("GET", api + path);
    request.send();
}

function testConnection() {
    var url = encodeURIComponent(document.getElementById("rmsServerUrl").value);
    var password = encodeURIComponent(document.getElementById("rmsServerPassword").value);
    getJson("configuration/test?rmsServerUrl=" + url + "&rmsServerPassword=" + password, function (result) {
        document.getElementById("testResult").textContent = (result.success ? "Success: " : "Failed: ") + result.message;
    });
}

window.onload = function () {
    getJson("client/version", function (result) {
        document.getElementById("clientVersion").textContent = result.clientVersion;
    });
    getJson("client/connection/status", function (result) {
        document.getElementById("connectionStatus").textContent = result.connectionStatus;
    });
    getJson("configuration", function (result) {
        var config = result.clientConfiguration;
        document.getElementById("allowConnectToServer").checked = config["client.enabled"] == "true";
        document.getElementById("rmsServerUrl").value = config["server.url"] || "";
        document.getElementById("rmsServerPassword").value = config["server.password"] || "";
        document.getElementById("clientGatewayName").value = config["client.name"] || "";
    });
};
