package app.service

class ServiceFlags
