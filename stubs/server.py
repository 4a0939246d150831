#!/usr/bin/env python3
"""Stand-in for the conference server: JSON-RPC 1.0 over HTTP on localhost, at the port of the
rpcUrl in the app's settings (src/main/assets/events.json), with the accounts in accounts.json.
Methods: login, forgetPassword, saveOptShare. Standard library only; state lives in memory.
Run: python3 stubs/server.py"""
import json
import os
import secrets
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "accounts.json")) as f:
    DATA = json.load(f)
with open(os.path.join(HERE, "..", "src", "main", "assets", "events.json")) as f:
    PORT = urlparse(json.load(f)["events"][0]["rpcUrl"]).port
ACCOUNTS = DATA["accounts"]
TOKENS = {}  # token -> account


class RpcError(Exception):
    pass


def login(user_name, password, _unused, get_user_info, session_id, udid):
    account = ACCOUNTS.get(user_name)
    if account is None or account["password"] != password:
        raise RpcError("Invalid user name or password")
    token = secrets.token_hex(16)
    TOKENS[token] = account
    result = {"token": token, "isOptShareSet": account["isOptShareSet"],
              "disclaimerInfoHTML": DATA["disclaimerInfoHTML"]}
    if get_user_info:
        result["attendee"] = account["attendee"]
        result["MySchedules"] = account["MySchedules"]
    return result


def forgetPassword(email):
    for account in ACCOUNTS.values():
        if account["attendee"]["email"] == email:
            return {"email": email, "sent": True}
    raise RpcError("No account with that e-mail")


def saveOptShare(token, option):
    account = TOKENS.get(token)
    if account is None:
        raise RpcError("Unknown token")
    account["isOptShareSet"] = option
    return {"isOptShareSet": option, "disclaimerInfoHTML": DATA["disclaimerInfoHTML"]}


METHODS = {"login": login, "forgetPassword": forgetPassword, "saveOptShare": saveOptShare}


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        request = json.loads(self.rfile.read(int(self.headers["Content-Length"])))
        response = {"result": None, "error": None, "id": request.get("id")}
        try:
            method = METHODS.get(request.get("method"))
            if method is None:
                raise RpcError("Unknown method " + str(request.get("method")))
            response["result"] = method(*request.get("params", []))
        except (RpcError, TypeError) as e:
            response["error"] = str(e)
        body = json.dumps(response).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)


if __name__ == "__main__":
    ThreadingHTTPServer(("localhost", PORT), Handler).serve_forever()
