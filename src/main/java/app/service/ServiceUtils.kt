package app.service

class ServiceUtils
