package app.service

class ToggleState(val isOn: Boolean)
