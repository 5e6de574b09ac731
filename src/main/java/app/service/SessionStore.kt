package app.service

class SessionStore
