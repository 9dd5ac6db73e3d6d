"""Stand-in for the identity service: Azure AD B2C sign-in (login.microsoftonline.com) and the
Microsoft Graph users API (graph.microsoft.com), which can't be reached here. It serves HTTPS on
127.0.0.1:443 and keeps its users in memory; the JVM is pointed at it by a hosts file and a
truststore (bin/start). Only the calls the library makes are answered.

usage: identity_service.py servicesconfig.properties cert.pem key.pem
"""
import json
import re
import secrets
import ssl
import sys
import uuid
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

from properties import read_properties

CONFIG = read_properties(sys.argv[1])
USERS = {}    # id -> user: id, userPrincipalName, displayName, identities, password, department
TOKENS = {}   # access token -> None (application) or the id of the signed-in user
FILTER = re.compile(r"issuerAssignedId eq '((?:[^']|'')*)' and c/issuer eq '((?:[^']|'')*)'")
PUBLIC = ("id", "userPrincipalName", "displayName", "department", "identities", "accountEnabled")


def sign_in_name(user):
    return [i.get("issuerAssignedId", "").lower() for i in user.get("identities") or []]


def taken(identities, other_than=None):
    wanted = {i.get("issuerAssignedId", "").lower() for i in identities or []}
    return any(wanted & set(sign_in_name(u)) for u in USERS.values() if u["id"] != other_than)


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, fmt, *args):
        sys.stderr.write("%s %s\n" % (self.command, fmt % args))

    def reply(self, status, body=None, content_type="application/json"):
        data = b"" if body is None else json.dumps(body).encode()
        self.send_response(status)
        if body is not None:
            self.send_header("Content-Type", content_type)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def error(self, status, code, message):
        self.reply(status, {"error": {"code": code, "message": message}})

    def body(self):
        length = int(self.headers.get("Content-Length") or 0)
        return self.rfile.read(length).decode() if length else ""

    def caller(self):
        """The user id the bearer token was issued for, None for the application; False, after
        answering 401, if unknown."""
        auth = self.headers.get("Authorization", "")
        who = TOKENS.get(auth[7:] if auth.startswith("Bearer ") else "", False)
        if who is False:
            self.error(401, "InvalidAuthenticationToken", "Access token is missing or invalid.")
        return who

    def do_POST(self):
        path = urlsplit(self.path).path
        if path.endswith("/oauth2/v2.0/token"):
            return self.token(parse_qs(self.body()))
        who = self.caller()
        if who is False:
            return
        if path == "/v1.0/users":
            return self.create(json.loads(self.body() or "{}"))
        if path == "/v1.0/me/microsoft.graph.changePassword":
            return self.change_own_password(who, json.loads(self.body() or "{}"))
        self.error(404, "Request_ResourceNotFound", "No such resource: " + path)

    def token(self, form):
        field = lambda name: (form.get(name) or [""])[0]
        if field("client_id") != CONFIG["AzureClientId"]:
            return self.reply(400, {"error": "unauthorized_client", "error_description": "Unknown client."})
        if field("grant_type") == "client_credentials":
            if field("client_secret") != CONFIG["AzureClientSecret"]:
                return self.reply(401, {"error": "invalid_client", "error_description": "Wrong client secret."})
            user_id = None
        elif field("grant_type") == "password":
            user = next((u for u in USERS.values()
                         if u["userPrincipalName"].lower() == field("username").lower()), None)
            if user is None or user["password"] != field("password"):
                return self.reply(400, {"error": "invalid_grant", "error_description": "Invalid username or password."})
            user_id = user["id"]
        else:
            return self.reply(400, {"error": "unsupported_grant_type", "error_description": field("grant_type")})
        token = secrets.token_hex(24)
        TOKENS[token] = user_id
        self.reply(200, {"access_token": token, "token_type": "Bearer", "expires_in": 3600})

    def create(self, data):
        password = (data.get("passwordProfile") or {}).get("password")
        if not data.get("identities") or not password:
            return self.error(400, "Request_BadRequest", "identities and passwordProfile.password are required.")
        if taken(data["identities"]):
            return self.error(400, "Request_BadRequest",
                              "Another object with the same value for property identities already exists.")
        user_id = str(uuid.uuid4())
        user = {"id": user_id, "userPrincipalName": user_id + "@" + CONFIG["AzureTenantId"],
                "displayName": data.get("displayName"), "identities": data["identities"],
                "department": data.get("department"), "accountEnabled": data.get("accountEnabled"),
                "password": password}
        USERS[user_id] = user
        self.reply(201, {k: user[k] for k in PUBLIC})

    def change_own_password(self, who, data):
        user = USERS.get(who) if who else None
        if user is None:
            return self.error(403, "Authorization_RequestDenied", "A signed-in user is required.")
        if data.get("currentPassword") != user["password"] or not data.get("newPassword"):
            return self.error(400, "Authorization_RequestDenied", "The current password is wrong.")
        user["password"] = data["newPassword"]
        self.reply(204)

    def do_GET(self):
        if self.caller() is False:
            return
        url = urlsplit(self.path)
        if url.path != "/v1.0/users":
            return self.error(404, "Request_ResourceNotFound", "No such resource: " + url.path)
        query = dict(unquote(p).split("=", 1) for p in url.query.split("&") if "=" in p)
        match = FILTER.search(query.get("$filter", ""))
        if not match:
            return self.error(400, "Request_UnsupportedQuery", "Unsupported filter.")
        login, issuer = (g.replace("''", "'") for g in match.groups())
        fields = [f for f in query.get("$select", ",".join(PUBLIC)).split(",") if f] + ["id"]
        found = [u for u in USERS.values()
                 if any(i.get("issuerAssignedId", "").lower() == login.lower() and i.get("issuer") == issuer
                        for i in u["identities"])]
        self.reply(200, {"value": [{f: u.get(f) for f in fields} for u in found]})

    def user_or_404(self):
        if self.caller() is False:
            return None
        user = USERS.get(urlsplit(self.path).path.rsplit("/", 1)[-1])
        if user is None:
            self.error(404, "Request_ResourceNotFound", "Resource does not exist.")
        return user

    def do_PATCH(self):
        user = self.user_or_404()
        if user is None:
            return
        data = json.loads(self.body() or "{}")
        if data.get("identities") and taken(data["identities"], other_than=user["id"]):
            return self.error(400, "Request_BadRequest",
                              "Another object with the same value for property identities already exists.")
        for key in ("displayName", "department", "identities", "accountEnabled"):
            if key in data:
                user[key] = data[key]
        if (data.get("passwordProfile") or {}).get("password"):
            user["password"] = data["passwordProfile"]["password"]
        self.reply(204)

    def do_DELETE(self):
        user = self.user_or_404()
        if user is not None:
            del USERS[user["id"]]
            self.reply(204)


server = ThreadingHTTPServer(("127.0.0.1", 443), Handler)
context = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
context.load_cert_chain(sys.argv[2], sys.argv[3])
server.socket = context.wrap_socket(server.socket, server_side=True)
server.serve_forever()
