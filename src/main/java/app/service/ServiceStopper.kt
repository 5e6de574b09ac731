package app.service

class ServiceStopper
