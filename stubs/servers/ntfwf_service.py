"""Stand-in for the NTFWF notification service behind the MDW web service, which can't be had
here. It answers the SOAP call invokeWebService(serviceName, serviceDetails) at the port of
ntfwfService.url, reads the request XML in serviceDetails and answers with the response XML worked
out from it: success where the credentials match ntfwfUser/ntfwfPassword and every value the
request names is present, else a failure status with an error code and a message saying what is
wrong.

usage: ntfwf_service.py servicesconfig.properties
"""
import sys
import xml.etree.ElementTree as ET
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit
from xml.sax.saxutils import escape

from properties import read_properties

CONFIG = read_properties(sys.argv[1])
BAD_CREDENTIALS, MISSING_VALUE, UNKNOWN_REQUEST = "1001", "1002", "1003"


def local(tag):
    return tag.rsplit("}", 1)[-1]


def find(element, path):
    """The text of the element at a '/'-separated path of local names, or None."""
    for name in path.split("/"):
        element = next((c for c in element if local(c.tag) == name), None) if element is not None else None
    return None if element is None else (element.text or "").strip()


def check(request, required):
    """(code, message) of what is wrong with the request, or None when it may be sent."""
    if (find(request, "AuthenticationInfo/AuthenticationId") != CONFIG["ntfwfUser"]
            or find(request, "AuthenticationInfo/AuthenticationPassword") != CONFIG["ntfwfPassword"]):
        return BAD_CREDENTIALS, "Authentication failed for the request's credentials"
    missing = [path for path in required if not find(request, path)]
    for pair in (c for c in request if local(c.tag) == "NameValuePair"):
        if not find(pair, "Value"):
            missing.append("value of " + (find(pair, "Name") or "an unnamed pair"))
    if missing:
        return MISSING_VALUE, "Missing " + ", ".join(missing)
    return None


def answer(details):
    try:
        request = ET.fromstring(details)
    except ET.ParseError as e:
        return response("NotificationWFServiceResponse", (UNKNOWN_REQUEST, "Unreadable request: %s" % e))
    kind = local(request.tag)
    if kind == "NotificationWFServiceRequest":
        problem = check(request, ["RequestId", "SendTimeStamp", "NotificationReason"])
        return response("NotificationWFServiceResponse", problem)
    if kind == "ResendSecurityCodeRequest":
        problem = check(request, ["LECBTN/BTN/NPA", "LECBTN/BTN/NXX", "LECBTN/BTN/LineNumber",
                                  "LECBTN/CustomerCode", "NotificationMethod/NotificationMethodName",
                                  "NotificationMethod/NotificationEndPointValue"])
        return response("ResendSecurityCodeResponse", problem)
    return response("NotificationWFServiceResponse", (UNKNOWN_REQUEST, "Unknown request " + kind))


def response(kind, problem):
    status = "F" if problem else "S"
    code, message = problem or ("0", "Notification accepted")
    if kind == "ResendSecurityCodeResponse":
        errors = "<ErrorList><ErrorCode>%s</ErrorCode><ErrorMessage>%s</ErrorMessage></ErrorList>" % (
            code, escape(message)) if problem else ""
        return "<ResendSecurityCodeResponse><TransactionStatus>%s</TransactionStatus>%s</ResendSecurityCodeResponse>" % (
            status, errors)
    return ("<NotificationWFServiceResponse><ReturnStatus>%s</ReturnStatus><ErrorCode>%s</ErrorCode>"
            "<ErrorMessage>%s</ErrorMessage></NotificationWFServiceResponse>") % (status, code, escape(message))


ENVELOPE = ('<?xml version="1.0" encoding="UTF-8"?>'
            '<soapenv:Envelope xmlns:soapenv="http://schemas.xmlsoap.org/soap/envelope/"'
            ' xmlns:xsd="http://www.w3.org/2001/XMLSchema" xmlns:xsi="http://www.w3.org/2001/XMLSchema-instance">'
            '<soapenv:Body>%s</soapenv:Body></soapenv:Envelope>')


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def do_POST(self):
        envelope = ET.fromstring(self.rfile.read(int(self.headers.get("Content-Length") or 0)))
        call = next((e for e in envelope.iter() if local(e.tag) == "invokeWebService"), None)
        if call is None:
            body = ('<soapenv:Fault><faultcode>soapenv:Client</faultcode>'
                    '<faultstring>Only invokeWebService is served</faultstring></soapenv:Fault>')
            return self.send(500, ENVELOPE % body)
        args = {local(c.tag): c.text or "" for c in call}
        result = answer(args.get("serviceDetails", ""))
        self.send(200, ENVELOPE % (
            '<ns1:invokeWebServiceResponse soapenv:encodingStyle="http://schemas.xmlsoap.org/soap/encoding/"'
            ' xmlns:ns1="%s"><invokeWebServiceReturn xsi:type="xsd:string">%s</invokeWebServiceReturn>'
            '</ns1:invokeWebServiceResponse>' % (escape(call.tag[1:].split("}")[0]) if "}" in call.tag else "",
                                                escape(result))))

    def send(self, status, text):
        data = text.encode()
        self.send_response(status)
        self.send_header("Content-Type", "text/xml; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)


port = urlsplit(CONFIG["ntfwfService.url"]).port
ThreadingHTTPServer(("127.0.0.1", port), Handler).serve_forever()
